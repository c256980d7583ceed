/*
 * Shows a shared schedule invitation and lets the user join it. initData sets up the presenter and
 * the avatar list, then gets the schedule in one of two ways: it parses the "schedule_json" extra
 * at once, or it asks the presenter to load the schedule by its share secret and receives it later
 * through handleEvent. Both ways end in bindSchedule, which fills the screen and hides the link,
 * location, content and member sections when their data is empty. initData uses the views that
 * initViews found, so initViews must run first. Presenter errors arrive as event 291 and are shown
 * in a dialog.
 */
package com.melsarel.calendar.list.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsarel.calendar.list.ColorIds;
import com.melsarel.calendar.list.DrawableIds;
import com.melsarel.calendar.list.LayoutIds;
import com.melsarel.calendar.list.ResId;
import com.melsarel.calendar.list.ResString;
import com.melsarel.calendar.home.adapter.AvatarAdapter;
import com.melsarel.calendar.list.presenter.InvitePresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.CircleBorderTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/list/scheduleInviteAccept")
public class ScheduleInviteAcceptActivity extends BaseActivity implements View.OnClickListener {

    InvitePresenter presenter;
    /**
     * Backing list shared with the avatar adapter; bindSchedule clears and refills this same list
     * rather than replacing it, so the adapter keeps pointing at current data.
     */
    private List<JZUserEntity> users;
    private AvatarAdapter adapter;

    /**
     * Stays null until it is parsed or loaded; bindSchedule returns without doing anything while
     * it is null.
     */
    ScheduleEntity schedule;
    /**
     * Read from the "share_secret" extra and passed to both loadSchedule and accept; it is null
     * when the extra is absent.
     */
    String shareSecret;

    TextView titleView;
    View contentDivider;
    TextView contentView;
    View locationDivider;
    LinearLayout locationLayout;
    TextView locationView;
    View linkDivider;
    LinearLayout linkLayout;
    TextView linkView;
    TextView dateView;
    TextView clockView;
    CircleBorderTextView clockBaziView;
    TextView usersCountView;
    RecyclerView avatarRecyclerView;
    Button agreeButton;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_schedule_invite_accept;
    }

    /**
     * Only looks views up; the adapter, layout manager and listeners are attached later in
     * initData and setListeners.
     */
    @Override
    public void initViews() {
        agreeButton = findViewById(ResId.agree_btn);

        avatarRecyclerView = findViewById(ResId.avatar_recy);

        usersCountView = findViewById(ResId.users_count_tv);
        clockBaziView = findViewById(ResId.clock_bazi_tv);
        clockView = findViewById(ResId.clock_tv);
        dateView = findViewById(ResId.date_tv);
        linkView = findViewById(ResId.link_tv);
        linkLayout = findViewById(ResId.link_layout);
        linkDivider = findViewById(ResId.link_divider);

        locationView = findViewById(ResId.location_tv);
        locationLayout = findViewById(ResId.location_layout);
        locationDivider = findViewById(ResId.location_divider);

        contentView = findViewById(ResId.content_tv);
        contentDivider = findViewById(ResId.content_divider);

        titleView = findViewById(ResId.title_tv);

    }

    @Override
    protected String getTitleText() {
        return getString(ResString.schedule_invite);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.link_layout) {
            // The URL is read back from the link view, which bindSchedule either fills with the
            // schedule link or clears to empty text, so a schedule without a link opens nothing.
            String url = linkView.getText().toString();
            if (!TextUtils.isEmpty(url)) {
                // Arguments for the common web route: the url, goBack set to false and a fixed
                // tcAgent label.
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putBoolean("goBack", false);
                arguments.putString("tcAgent", "日程链接");
                Router.navigate("/common/web", arguments);
            }
        } else if (id == ResId.agree_btn) {
            // Records the click with the analytics agent before joining.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_schedule_details", "follow");
            joinSchedule();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new InvitePresenter(this);

        // Caps link and location text at 60% of the screen width; for example, a 1080-pixel screen
        // gives 648.
        int layoutWidth = (int) (DensityUtils.getScreenWidth(this) * 0.6);
        linkView.setMaxWidth(layoutWidth);
        locationView.setMaxWidth(layoutWidth);

        // Member views start hidden; only bindSchedule shows them, and only once the schedule has
        // at least one member.
        usersCountView.setVisibility(View.GONE);
        avatarRecyclerView.setVisibility(View.GONE);
        users = new ArrayList<>();
        // The adapter wraps the users list itself, so later in-place changes followed by
        // notifyDataSetChanged update the avatars.
        adapter = new AvatarAdapter(this, users, false);
        avatarRecyclerView.setAdapter(adapter);
        // Flexbox with wrapping places avatars in rows and starts a new row when the current one
        // is full.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        avatarRecyclerView.setLayoutManager(layoutManager);


        //================获取日程================
        Bundle bundle = getIntent().getExtras();
        // Without extras there is neither a secret nor inline JSON, so the screen closes.
        if (null == bundle) {
            finish();
            return;
        }
        shareSecret = bundle.getString("share_secret");
        String scheduleJson = bundle.getString("schedule_json");
        // Inline JSON skips any network load; otherwise the presenter fetches by secret and the
        // result comes back as event 1911.
        if (!TextUtils.isEmpty(scheduleJson)) {
            schedule = JsonUtils.fromJson(scheduleJson, ScheduleEntity.class);
            bindSchedule();
        } else {
            presenter.loadSchedule(shareSecret);
        }

        // setTypeface also restyles any text that bindSchedule has already set, so this order
        // still works when the schedule was parsed inline.
        clockBaziView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));

    }

    @Override
    public void setListeners() {
        // Only these two views get this listener, so onClick handles just their ids.
        agreeButton.setOnClickListener(this);
        linkLayout.setOnClickListener(this);

    }

    @Override
    public void handleEvent(int eventId, Object data, Object... extra) {
        switch (eventId) {
            // schedule loaded
            case 1911: {
                // Replaces any earlier schedule; the cast assumes the presenter sends a
                // ScheduleEntity with this id.
                schedule = (ScheduleEntity) data;
                bindSchedule();
                break;
            }

            case 291: {
                // Shows the presenter's message box with a single button, which
                // AcceptMessageListener handles.
                JZMsgBoxEntity error = (JZMsgBoxEntity) data;
                DialogUtils.show(this, error,
                        new DialogUtils.DialogButton("确定", new AcceptMessageListener(this)));
                break;
            }
        }
    }


    /**
     * Branches on AppConfig.loggedIn: when it is false, accept runs at once with a null second
     * argument; when it is true, a LoginCallback is handed to ThreadUtils.execute.
     */
    private void joinSchedule() {
        if (!AppConfig.loggedIn) {
            presenter.accept(shareSecret, null);
            return;
        }

        ThreadUtils.execute(new LoginCallback(this));
    }

    private void bindSchedule() {
        if (null == schedule) {
            return;
        }

        // Status 3 shows a dialog whose button goes to DeletedScheduleListener and stops binding,
        // so the other views keep whatever they showed before.
        if (schedule.getStatus() == 3) {//该日程已被删除
            DialogUtils.show(this, new JZMsgBoxEntity("该日程已被删除。"),
                    new DialogUtils.DialogButton("确定", new DeletedScheduleListener(this)));

            return;
        }

        // When isIn_list is true the button is disabled and shows the added label, so the user
        // cannot join again from here.
        if (schedule.isIn_list()) {
            agreeButton.setEnabled(false);
            agreeButton.setText(getString(ResString.added));
        } else {
            agreeButton.setEnabled(true);
            agreeButton.setText(getString(ResString.agree_join));
        }

        // mutate gives this drawable its own state, so the color filter set below does not tint
        // other drawables loaded from the same resource.
        Drawable linkIcon = getResources().getDrawable(DrawableIds.icon_schedule_link).mutate();
        //=================日程链接================
        if (!TextUtils.isEmpty(schedule.getLink())) {
            linkDivider.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.VISIBLE);
            linkView.setText(schedule.getLink());
            linkView.setPaintFlags(linkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linkView.setTextColor(getResources().getColor(ColorIds.co_0066CC));
            linkIcon.setColorFilter(getResources().getColor(ColorIds.co_0066CC), PorterDuff.Mode.SRC_ATOP);
            linkView.setCompoundDrawablesWithIntrinsicBounds(linkIcon, null, null, null);
        } else {
            linkDivider.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);
            linkView.setText("");
            // AND-NOT clears only the underline bit and keeps the other paint flags.
            linkView.setPaintFlags(linkView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            linkView.setTextColor(getResources().getColor(ColorIds.co_333));
            linkIcon.setColorFilter(getResources().getColor(ColorIds.co_333), PorterDuff.Mode.SRC_ATOP);
            linkView.setCompoundDrawablesWithIntrinsicBounds(linkIcon, null, null, null);
        }

        //================日程位置================
        AddressEntity location = schedule.getLocation();
        // A location counts only when its name is non-empty; a non-empty city is put before the
        // name with a middle dot, so city "A" and name "B" give "A·B".
        if (null != location && !TextUtils.isEmpty(location.getName())) {
            locationDivider.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(location.getCity())) {
                locationView.setText(location.getName());
            } else {
                locationView.setText(String.format(Locale.CHINA, "%s·%s", location.getCity(), location.getName()));
            }

        } else {
            locationDivider.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
        }

        //================日程内容================
        if (!TextUtils.isEmpty(schedule.getContent())) {
            contentDivider.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(schedule.getContent());
        } else {
            contentDivider.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }

        //============日程标题============
        if (TextUtils.isEmpty(schedule.getTitle())) {
            titleView.setText(schedule.getInfo());
        } else {
            titleView.setText(schedule.getTitle());
        }

        //============显示日程日期============
        dateView.setText(String.format(Locale.CHINA, "%s %s",
                schedule.getDate(), UserUtils.getWeekday(schedule.getDate())));

        //================日程时间================

        if (TextUtils.isEmpty(schedule.getClock())
                || schedule.getClock().trim().equals("-1:-1")
                || schedule.getClock().trim().equals("-01:-01")) {
            clockView.setText("全天");
        } else {
            try {
                clockView.setText(schedule.getClock());
                AppConfig.withUserEntity(user -> {
                    // Uses the default map when the user has no bazi_info.
                    Map<String, String> baziInfo = user.bazi_info == null
                            ? AppConfig.defaultBaziInfo : user.bazi_info;
                    // The hour before the colon is parsed; for example, "09:30" gives 9, which
                    // getClockKey maps to a key used both as the label and to look up a color in
                    // the bazi map.
                    String clockKey = UserUtils.getClockKey(Integer.parseInt(schedule.getClock().split(":")[0]));
                    clockBaziView.setTextColor(Color.parseColor(baziInfo.get(clockKey)));
                    clockBaziView.setStrokeColor(Color.parseColor(baziInfo.get(clockKey)));
                    clockBaziView.setText(clockKey);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //================日程成员================
        if (schedule.getUser_list() != null && schedule.getUser_list().size() > 0) {
            usersCountView.setVisibility(View.VISIBLE);
            avatarRecyclerView.setVisibility(View.VISIBLE);

            // For example, three members give "成员 3 人".
            String usersCount = String.format(Locale.CHINA, "成员 %d 人", schedule.getUser_list().size());
            usersCountView.setText(usersCount);

            // Refills the shared list in place so the adapter sees the new members.
            users.clear();
            users.addAll(schedule.getUser_list());
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            usersCountView.setVisibility(View.GONE);
            avatarRecyclerView.setVisibility(View.GONE);
        }

    }
}
