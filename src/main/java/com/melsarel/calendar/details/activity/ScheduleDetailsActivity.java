/*
 * Shows one calendar schedule in detail and lets the user act on it. initData takes the schedule
 * id from the launch extras, creates a SchedulePresenter and asks it to load that schedule. The
 * result arrives in handleEvent under code 1365, which stores it in the schedule field and fills
 * every section of the layout from it. All clicks go through onClick, which either opens the map,
 * web, edit or login routes, or shows confirm dialogs whose listeners act on this activity.
 * scheduleId is the shared key: it is saved under "CID" and reused for each reload, including
 * after a screen started with request code 273 or 546 returns RESULT_OK.
 */
package com.melsarel.calendar.details.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.module.ColorRes;
import com.melsarel.calendar.module.DrawableRes;
import com.melsarel.calendar.module.IdRes;
import com.melsarel.calendar.module.LayoutIds;
import com.melsarel.calendar.module.StringIds;
import com.melsarel.calendar.module.adapter.MemberAdapter;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.CircleBorderTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/details/scheduleDetails")
public class ScheduleDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alias of the activity, used by the dialog lambdas to finish or set the result.
     */
    ScheduleDetailsActivity self = this;

    /**
     * Backing list for memberAdapter; handleEvent clears and refills it in place rather than
     * replacing it, then notifies the adapter.
     */
    private List<JZUserEntity> members = new ArrayList<>();

    private LinearLayout backLayout;

    private LinearLayout delLayout;

    private LinearLayout editLayout;

    private LinearLayout completeLayout;

    TextView noAnchorTv;

    ImageView completeStateIv;

    TextView completeTv;

    LinearLayout anchorMenuLayout;

    ImageView shareView;

    RecyclerView avatarRecycler;

    TextView attentionTv;

    CircleBorderTextView clockBaziTv;

    TextView clockTv;

    TextView dateTv;

    TextView linkTv;

    LinearLayout linkLayout;

    View linkDivider;

    TextView locationTv;

    LinearLayout locationLayout;

    View locationDivider;

    TextView contentTv;

    View contentDivider;

    TextView titleTv;

    private MemberAdapter memberAdapter;

    /**
     * Key of the schedule shown; set from the "id" extra, the "cid" result extra or saved state
     * under "CID", and passed to every loadSchedule call and to the edit screen.
     */
    String scheduleId;

    /**
     * Created in initData; a share click shows a single WeChat share item through it.
     */
    ImageLoader shareHelper;

    /**
     * Null until handleEvent receives code 1365; the location, share and complete branches of
     * onClick check it before use.
     */
    ScheduleEntity schedule;

    SchedulePresenter presenter;

    /**
     * Binds every view field; initData and setListeners dereference these fields, so they rely on
     * this having run first.
     */
    @Override
    public void initViews() {
        noAnchorTv = findViewById(IdRes.no_auchor_tv);
        completeStateIv = findViewById(IdRes.comple_state_iv);
        completeTv = findViewById(IdRes.comple_tv);
        anchorMenuLayout = findViewById(IdRes.auchor_menu_layout);
        shareView = findViewById(IdRes.share_view);
        avatarRecycler = findViewById(IdRes.avatar_recy);
        attentionTv = findViewById(IdRes.attention_tv);
        clockBaziTv = findViewById(IdRes.clock_bazi_tv);
        clockTv = findViewById(IdRes.clock_tv);
        dateTv = findViewById(IdRes.date_tv);
        linkTv = findViewById(IdRes.link_tv);
        linkLayout = findViewById(IdRes.link_layout);
        linkDivider = findViewById(IdRes.link_divider);
        locationTv = findViewById(IdRes.location_tv);
        locationLayout = findViewById(IdRes.location_layout);
        locationDivider = findViewById(IdRes.location_divider);
        contentTv = findViewById(IdRes.content_tv);
        contentDivider = findViewById(IdRes.content_divider);
        titleTv = findViewById(IdRes.title_tv);
        backLayout = findViewById(IdRes.back_layout);
        delLayout = findViewById(IdRes.del_layout);
        editLayout = findViewById(IdRes.edit_layout);
        completeLayout = findViewById(IdRes.comple_layout);
    }

    /**
     * Reloads only when a screen started with request code 273 or 546 finishes with RESULT_OK;
     * when data is present its "cid" extra replaces scheduleId, otherwise the current id is
     * reused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 273 || requestCode == 546) {
                if (data != null) {
                    scheduleId = data.getStringExtra("cid");
                }
                if (presenter != null) {
                    presenter.loadSchedule(scheduleId);
                }
            }
        }
    }

    /**
     * Dispatches on the view id; branches that change data only open a confirm dialog, and the
     * work is left to the listener on its 确定 button, while 取消 gets a null listener.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.location_layout) {
            // The map opens only when the location has a non-empty name, the same test handleEvent
            // uses to show locationLayout; it passes "lat" and "lng" with request code 273, so
            // returning OK triggers a reload.
            if (schedule != null && schedule.getLocation() != null && !TextUtils.isEmpty(schedule.getLocation().getName())) {
                Bundle args = new Bundle();
                args.putDouble("lat", schedule.getLocation().getLat());
                args.putDouble("lng", schedule.getLocation().getLng());
                Router.navigate(this, RoutePaths.MAP, args, 273);
            }
        } else if (viewId == IdRes.link_layout) {
            // The URL is read back from linkTv, not from schedule, so it is whatever handleEvent
            // last wrote; an empty text means nothing opens.
            String schedule_link = linkTv.getText().toString();
            if (!TextUtils.isEmpty(schedule_link)) {
                Bundle args = new Bundle();
                args.putString("url", schedule_link);
                args.putBoolean("goBack", false);
                args.putBoolean("enableJS", true);
                args.putString("tcAgent", "日程链接");
                Router.navigate("/common/web", args);
            }
        } else if (viewId == IdRes.back_layout) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (viewId == IdRes.share_view) {
            // The event is sent before the null check, so a click before the schedule loads is
            // still counted but shows no share panel.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "share");
            if (schedule == null) {
                return;
            }
            shareHelper.show(new ImageLoader.ShareItem(DrawableRes.icon_share_wechar, StringIds.invite_wx_hy,
                    new ShareWechatClickListener(this)));
        } else if (viewId == IdRes.no_auchor_tv) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "unfollow");
            DialogUtils.show(this,
                    new JZMsgBoxEntity(getString(StringIds.exit_schedule_hint), "face_0"),
                    new DialogUtils.DialogButton("确定", new ExitScheduleConfirmListener(this)),
                    new DialogUtils.DialogButton("取消", null));
        } else if (viewId == IdRes.del_layout) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "del");
            DialogUtils.show(this,
                    new JZMsgBoxEntity(getString(StringIds.del_schedule_hint), "face_0"),
                    new DialogUtils.DialogButton("确定", new DeleteScheduleConfirmListener(this)),
                    new DialogUtils.DialogButton("取消", null));
        } else if (viewId == IdRes.edit_layout) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "edit");
            // Editing needs a login token; without one the login route opens instead, without a
            // request code.
            if (!TextUtils.isEmpty(UserUtils.getToken(this))) {
                Bundle args = new Bundle();
                args.putString("cid", scheduleId);
                Router.navigate(this, "/home/editSchedule", args, 273);
            } else {
                Router.navigate(RoutePaths.LOGIN);
            }
        } else if (viewId == IdRes.comple_layout) {
            // A loaded schedule and a login token are both required; otherwise the click does
            // nothing.
            if (schedule != null && !TextUtils.isEmpty(UserUtils.getToken(this))) {
                // The selected flag is set in handleEvent only for status 2, so here selected
                // means the schedule is complete and the dialog offers to undo that.
                if (completeTv.isSelected()) {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "incomplete");
                    DialogUtils.show(this,
                            new JZMsgBoxEntity("确认将该日程设置为「未完成」？", "face_0"),
                            new DialogUtils.DialogButton("确定", new IncompleteConfirmListener(this)),
                            new DialogUtils.DialogButton("取消", null));
                } else {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "complete");
                    DialogUtils.show(this,
                            new JZMsgBoxEntity("确认将该日程设置为「已完成」？", "face_0"),
                            new DialogUtils.DialogButton("确定", new CompleteConfirmListener(this)),
                            new DialogUtils.DialogButton("取消", null));
                }
            }
        }
    }

    /**
     * The back key sets RESULT_OK just as back_layout does, then the superclass handles the key as
     * usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the id back from "CID"; super is called only when a bundle is present.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            scheduleId = savedInstanceState.getString("CID");
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Stores scheduleId under "CID", the key read by onRestoreInstanceState and initData.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("CID", scheduleId);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * The saved-state id is read first and then overwritten by the "id" extra whenever the intent
     * has extras, so the intent wins. An empty id shows an error dialog whose button finishes the
     * activity instead of loading. loadSchedule runs before memberAdapter is created below, which
     * is why handleEvent checks memberAdapter for null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            scheduleId = savedInstanceState.getString("CID");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            scheduleId = extras.getString("id");
        }

        presenter = new SchedulePresenter(this);

        // Caps link and location text at 60% of the screen width; for example, a 1080 px wide
        // screen gives 1080 * 0.6 = 648 px.
        int maxDimen = (int) (DensityUtils.getScreenWidth(this) * 0.6);
        linkTv.setMaxWidth(maxDimen);
        locationTv.setMaxWidth(maxDimen);

        if (!TextUtils.isEmpty(scheduleId)) {
            presenter.loadSchedule(scheduleId);
        } else {
            DialogUtils.show(this,
                    new JZMsgBoxEntity("获取日程信息失败。", "face_0"),
                    new DialogUtils.DialogButton("确定", v -> self.finish()));
        }

        shareHelper = new ImageLoader(this);

        memberAdapter = new MemberAdapter(this, members);

        // Removal asks for confirmation first; the id the adapter reports goes to
        // RemoveMemberConfirmListener, which acts only on 确定.
        memberAdapter.setOnRemoveListener((id) -> {
            DialogUtils.show(self,
                    new JZMsgBoxEntity("是否移除该成员？"),
                    new DialogUtils.DialogButton("确定", new RemoveMemberConfirmListener(this, id)),
                    new DialogUtils.DialogButton("取消", null));
        });

        memberAdapter.setOnItemClickListener(new MemberClickListener(this));

        avatarRecycler.setAdapter(memberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        avatarRecycler.setLayoutManager(layoutManager);
        // The member list and its count stay hidden until a loaded schedule has at least one user.
        avatarRecycler.setVisibility(View.GONE);
        attentionTv.setVisibility(View.GONE);

        // Sets the font for the clock's shichen label, loaded from the app's assets.
        clockBaziTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));
    }

    @Override
    public void setListeners() {
        backLayout.setOnClickListener(this);
        noAnchorTv.setOnClickListener(this);
        delLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_schedule_details;
    }

    /**
     * Routes message codes: 1365 carries the schedule and redraws the page, 273 reloads by
     * scheduleId, 546 and 1092 set RESULT_OK and close, and any other code is ignored.
     */
    @Override
    public void handleEvent(int messageCode, Object data, Object... args) {
        switch (messageCode) {
            // schedule data delivered by the presenter
            case 1365:
                // The field is assigned before the null check, so a null delivery clears schedule
                // but leaves the views as they were.
                schedule = (ScheduleEntity) data;
                if (schedule == null) {
                    return;
                }

                // Status 3 stops rendering: a dialog saying the schedule was deleted appears, and
                // its button closes the page with RESULT_OK.
                if (schedule.getStatus() == 3) {
                    DialogUtils.show(this,
                            new JZMsgBoxEntity("该日程已被删除。"),
                            new DialogUtils.DialogButton("确定", v -> {
                                self.setResult(Activity.RESULT_OK);
                                self.finish();
                            }));
                    return;
                }

                if (memberAdapter != null) {
                    // Status 5 makes the member list non-editable; further down it also hides the
                    // share button.
                    memberAdapter.setAuthor(schedule.isIs_author());
                    memberAdapter.setEditable(schedule.getStatus() != 5);
                }

                // mutate() gives this drawable its own state, so the color filters below tint only
                // this copy and not other users of the same resource.
                Drawable drawable = getResources().getDrawable(DrawableRes.icon_schedule_link).mutate();
                if (!TextUtils.isEmpty(schedule.getLink())) {
                    // 显示链接
                    linkDivider.setVisibility(View.VISIBLE);
                    linkLayout.setVisibility(View.VISIBLE);
                    linkTv.setText(schedule.getLink());
                    // The underline is added with OR and removed with AND NOT on the same flags,
                    // so other paint flags survive in both branches.
                    linkTv.setPaintFlags(linkTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    linkTv.setTextColor(getResources().getColor(ColorRes.co_0066CC));
                    drawable.setColorFilter(getResources().getColor(ColorRes.co_0066CC), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // 隐藏链接
                    linkDivider.setVisibility(View.GONE);
                    linkLayout.setVisibility(View.GONE);
                    linkTv.setText("");
                    // 取消下划线
                    linkTv.setPaintFlags(linkTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    linkTv.setTextColor(getResources().getColor(ColorRes.co_333));
                    drawable.setColorFilter(getResources().getColor(ColorRes.co_333), PorterDuff.Mode.SRC_ATOP);
                }
                linkTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                AddressEntity location = schedule.getLocation();
                if (location != null && !TextUtils.isEmpty(location.getName())) {
                    // 显示地址
                    locationDivider.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.VISIBLE);
                    // With a city the text reads city·name, e.g. city 上海 and name 外滩 give 上海·外滩;
                    // without a city only the name shows.
                    if (TextUtils.isEmpty(location.getCity())) {
                        locationTv.setText(location.getName());
                    } else {
                        locationTv.setText(String.format(Locale.CHINA, "%s·%s", location.getCity(), location.getName()));
                    }
                } else {
                    // 隐藏地址
                    locationDivider.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(schedule.getContent())) {
                    contentDivider.setVisibility(View.VISIBLE);
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(schedule.getContent());
                } else {
                    contentDivider.setVisibility(View.GONE);
                    contentTv.setVisibility(View.GONE);
                }

                // Falls back to the info text when the title is empty.
                if (TextUtils.isEmpty(schedule.getTitle())) {
                    titleTv.setText(schedule.getInfo());
                } else {
                    titleTv.setText(schedule.getTitle());
                }

                // The date is followed by the weekday from UserUtils.getWeekday, joined by a
                // space.
                String dateStr = String.format(Locale.CHINA, "%s %s", schedule.getDate(), UserUtils.getWeekday(schedule.getDate()));
                dateTv.setText(dateStr);

                // An empty clock or either "-1:-1" form means an all-day schedule, shown as 全天; in
                // that case the shichen label is not updated.
                if (TextUtils.isEmpty(schedule.getClock()) || schedule.getClock().trim().equals("-1:-1") || schedule.getClock().trim().equals("-01:-01")) {
                    clockTv.setText("全天");
                } else {
                    // The catch covers only exceptions thrown before fetchConfig returns.
                    try {
                        clockTv.setText(schedule.getClock());
                        AppConfig.fetchConfig(entity -> {
                            // Colors come from the config's bazi_info map, or from
                            // AppConfig.defaultBaziInfo when that map is absent.
                            Map<String, String> bazi = entity.bazi_info;
                            if (bazi == null) {
                                bazi = AppConfig.defaultBaziInfo;
                            }
                            // The hour is the text before the first colon, e.g. "09:30" gives 9;
                            // getShichen turns it into a key used both as the label and for the
                            // color lookup in bazi.
                            int hour = Integer.parseInt(schedule.getClock().split(":")[0]);
                            String shichen = UserUtils.getShichen(hour);
                            clockBaziTv.setTextColor(Color.parseColor(bazi.get(shichen)));
                            clockBaziTv.setStrokeColor(Color.parseColor(bazi.get(shichen)));
                            clockBaziTv.setText(shichen);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (schedule.getUser_list() != null && schedule.getUser_list().size() > 0) {
                    avatarRecycler.setVisibility(View.VISIBLE);
                    attentionTv.setVisibility(View.VISIBLE);
                    // The count uses the list size; for example, three users give 成员 3 人.
                    String tmp = String.format(Locale.CHINA, "成员 %d 人", schedule.getUser_list().size());
                    attentionTv.setText(tmp);
                    // The list is cleared only in this branch; when the user list arrives empty,
                    // the old members stay in the list but the recycler is hidden.
                    members.clear();
                    members.addAll(schedule.getUser_list());
                    if (memberAdapter != null) {
                        memberAdapter.notifyDataSetChanged();
                    }
                } else {
                    avatarRecycler.setVisibility(View.GONE);
                    attentionTv.setVisibility(View.GONE);
                }

                // Both menus are hidden first so exactly one becomes visible: the author gets
                // anchorMenuLayout, and anyone else gets noAnchorTv.
                anchorMenuLayout.setVisibility(View.GONE);
                noAnchorTv.setVisibility(View.GONE);
                if (schedule.isIs_author()) {
                    anchorMenuLayout.setVisibility(View.VISIBLE);
                    // Status 2 counts as complete: the button offers to cancel it and completeTv
                    // is selected, which onClick reads to pick the incomplete dialog.
                    if (schedule.getStatus() == 2) {
                        completeTv.setText("取消已完成");
                        completeStateIv.setImageResource(DrawableRes.icon_schedule_cancel_comple);
                        completeTv.setSelected(true);
                    } else {
                        completeTv.setText("已完成");
                        completeStateIv.setImageResource(DrawableRes.icon_schedule_comple);
                        completeTv.setSelected(false);
                    }
                } else {
                    noAnchorTv.setVisibility(View.VISIBLE);
                }
                // Share is hidden for status 5 and 3, though status 3 has already returned earlier
                // in this case.
                if (schedule.getStatus() == 5 || schedule.getStatus() == 3) {
                    shareView.setVisibility(View.GONE);
                } else {
                    shareView.setVisibility(View.VISIBLE);
                }
                break;
            // reload the schedule
            case 273:
                if (presenter != null) {
                    presenter.loadSchedule(scheduleId);
                }
                break;
            // close the page
            case 546:
            // Code 546 falls through to this case, so both close the page the same way.
            case 1092:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
