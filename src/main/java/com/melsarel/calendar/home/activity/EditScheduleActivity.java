/*
 * Edits an existing schedule whose id arrives in the "cid" extra. initData sets up the presenters,
 * the tag and member lists and the keyboard watcher, then asks schedulePresenter to load the
 * schedule and presenter to refresh tags. Results come back through handleEvent, which fills the
 * form views and the year/month/day/hour/minute, title, content, address and users fields.
 * Pickers, the link dialog and the location page then update those same fields. The OK button
 * rejects a date or time already past and otherwise calls saveSchedule. saveSchedule reads the
 * loaded schedule, so it relies on the load event having arrived first.
 */
package com.melsarel.calendar.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.event.EventMessage;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.ActivityStackManager;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.CircleBorderTextView;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.HomeColors;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.adapter.AvatarAdapter;
import com.melsarel.calendar.home.adapter.TagAdapter;
import com.melsarel.calendar.home.dialog.LinkEditDialog;
import com.melsarel.calendar.home.presenter.EditPresenter;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑日程
 */
@Route(path = "/home/editSchedule")
public class EditScheduleActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request code passed to Router.navigate for the location page; onActivityResult reads the
     * "address" extra only for results carrying this code.
     */
    private static final int REQUEST_CODE_EDIT_LOCATION = 0x111;

    /**
     * View references assigned by findViewById in initViews; they stay null until it runs.
     */
    TextView editDateTv;
    TextView clockTv;
    CircleBorderTextView clockBaziTv;
    Button okBtn;
    RecyclerView recyView;
    TextView attentionTv;
    RecyclerView avatarRecy;
    TextView locationTv;
    TextView linkTv;
    LinearLayout tagLayout;
    RelativeLayout homeRootLayout;

    private RelativeLayout editClockLayout;
    private ImageView refreshTagView;
    private LinearLayout locationLayout;
    private LinearLayout linkLayout;

    /**
     * Both presenters are built in initData with this activity as their argument.
     */
    public EditPresenter presenter;
    public SchedulePresenter schedulePresenter;

    /**
     * Backing list of tagAdapter, refilled in place by clear/addAll so the adapter keeps the same
     * list reference.
     */
    private List<TagEntity> tagList;
    TagAdapter tagAdapter;
    /**
     * Taken from the "cid" extra; when it is missing or empty, nothing is loaded and an error
     * dialog is shown instead.
     */
    private String scheduleId;

    EditText titleEdit;
    /**
     * Set on load and again, trimmed, by every updateSaveButton call; passed to updateSchedule.
     */
    private String title;

    EditText contentEdit;
    /**
     * Set on load only when the schedule has content, and re-read trimmed from contentEdit when OK
     * is pressed.
     */
    private String content;

    /**
     * Comes from the loaded schedule's location or from a location page result, and is passed as
     * is to updateSchedule.
     */
    private AddressEntity address;

    /**
     * Month is 1-based here: it is parsed straight from the "year-month-day" string and converted
     * with month - 1 before use in Calendar.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Hour -1 (with minute -1) marks a schedule without a clock time, shown as "全天".
     */
    private int hour;
    private int minute;
    private AvatarAdapter avatarAdapter;

    /**
     * Null until the load event arrives; saveSchedule reads its android id.
     */
    private ScheduleEntity schedule;

    /**
     * Shared with AvatarAdapter, so it is refilled in place rather than reassigned.
     */
    private List<JZUserEntity> users = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_edit_schedule;
    }

    @Override
    public void initViews() {
        homeRootLayout = (RelativeLayout) findViewById(HomeIds.home_root_layout);
        tagLayout = (LinearLayout) findViewById(HomeIds.tag_layout);
        linkTv = (TextView) findViewById(HomeIds.link_tv);
        locationTv = (TextView) findViewById(HomeIds.location_tv);
        avatarRecy = (RecyclerView) findViewById(HomeIds.avatar_recy);
        attentionTv = (TextView) findViewById(HomeIds.attention_tv);
        recyView = (RecyclerView) findViewById(HomeIds.recy_view);
        okBtn = (Button) findViewById(HomeIds.ok_btn);
        clockBaziTv = (CircleBorderTextView) findViewById(HomeIds.clock_bazi_tv);
        clockTv = (TextView) findViewById(HomeIds.clock_tv);
        editDateTv = (TextView) findViewById(HomeIds.edit_date);
        contentEdit = (EditText) findViewById(HomeIds.content_edit);
        titleEdit = (EditText) findViewById(HomeIds.title_edit);
        editClockLayout = (RelativeLayout) findViewById(HomeIds.edit_clock_layout);
        refreshTagView = (ImageView) findViewById(HomeIds.refresh_tag_view);
        locationLayout = (LinearLayout) findViewById(HomeIds.location_layout);
        linkLayout = (LinearLayout) findViewById(HomeIds.link_layout);
    }

    @Override
    protected String getTitleText() {
        return getString(HomeStrings.edit_schedule);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with non-null data and the location request code; an empty extra
        // or unparsable JSON leaves the address and label unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (null != data && requestCode == REQUEST_CODE_EDIT_LOCATION) {
                String addrStr = data.getStringExtra("address");
                if (!TextUtils.isEmpty(addrStr)) {
                    AddressEntity addressEntity = JsonUtils.fromJson(addrStr, AddressEntity.class);
                    if (null != addressEntity) {
                        address = addressEntity;
                        // The label is "city·name", or just the name when the city is empty; city
                        // "A" and name "B" give "A·B".
                        if (TextUtils.isEmpty(addressEntity.getCity())) {
                            locationTv.setText(addressEntity.getName());
                        } else {
                            locationTv.setText(String.format(Locale.CHINA, "%s·%s", addressEntity.getCity(), addressEntity.getName()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // calendar permission request
        if (requestCode == 291) {
            // Saving proceeds only when the first two results are both granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveSchedule();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // After a denial, a false rationale for either calendar permission means the
                // system will not show the prompt again, so the app details settings screen is
                // opened instead.
                boolean canCalendar = shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
                boolean canWriteCalendar = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR);
                if (!canCalendar || !canWriteCalendar) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void setListeners() {
        // Every click goes to onClick, which dispatches on the view id.
        editDateTv.setOnClickListener(this);
        editClockLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        refreshTagView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);

        // 焦点
        titleEdit.setOnFocusChangeListener((v, hasFocus) ->
                tagLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE));

        // 内容
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        // 日期时间
        editDateTv.addTextChangedListener(this);
        clockTv.addTextChangedListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 引入Presenter
        this.presenter = new EditPresenter(this);
        this.schedulePresenter = new SchedulePresenter(this);

        // Caps the link and location labels at 60% of the screen width, for example 648 px on a
        // 1080 px screen.
        int screenWidth = DensityUtils.getScreenWidth(this);
        linkTv.setMaxWidth((int) (screenWidth * 0.6));
        locationTv.setMaxWidth((int) (screenWidth * 0.6));

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            scheduleId = bundle.getString("cid");
        }
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();

        tagList = new ArrayList<>();
        recyView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        tagAdapter = new TagAdapter(this, tagList);
        recyView.setAdapter(tagAdapter);
        // Tapping a tag appends its text plus "。" to the title: "Meet" and tag "X" give "MeetX。".
        // It then moves the caret to the end, refocuses, and hands the tag to presenter.addTag.
        tagAdapter.setOnItemClickListener((view, position, content1, extra) -> {
            ITCAgent agent = JZServiceLoaderEx.load(ITCAgent.class);
            agent.onEvent(this, "click_tag", content1);

            String text = titleEdit.getText().toString();
            titleEdit.setText(String.format(Locale.CHINA, "%s%s。", text, content1));
            titleEdit.setSelection(titleEdit.getText().length());
            titleEdit.requestFocus();

            presenter.addTag(content1);
        });

        // 参与人
        this.avatarAdapter = new AvatarAdapter(this, users, false);
        avatarRecy.setLayoutManager(new LinearLayoutManager(this));
        avatarRecy.setAdapter(avatarAdapter);

        // The tags are refreshed only when there is a schedule id to load.
        if (!TextUtils.isEmpty(scheduleId)) {
            schedulePresenter.loadSchedule(scheduleId);
            presenter.refreshTags();
        } else {
            DialogUtils.show(this, new JZMsgBoxEntity("获取日程信息失败。", "face_0"),
                    new DialogUtils.DialogButton("确定", new ConfirmListener(this)));
        }

        clockBaziTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));

        // The root layout shrinking by more than a third of the screen height counts as the soft
        // keyboard appearing; on a 1920 px screen that threshold is 640. OK's bottom margin drops
        // to 0 then and returns to 160 px when the layout grows back by as much. Zero bottoms, as
        // on first layout, are ignored.
        final int keyboard = DensityUtils.getScreenHeight(this) / 3;
        homeRootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboard)) {
                LogUtils.d("软键盘显示");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okBtn.getLayoutParams();
                params.bottomMargin = 0;
                okBtn.setLayoutParams(params);
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboard)) {
                LogUtils.d("软键盘隐藏");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okBtn.getLayoutParams();
                params.bottomMargin = 160;
                okBtn.setLayoutParams(params);
            }
        });
    }

    /**
     * Sends the current form state, including the link label's text and the loaded schedule's
     * android id. It is called from OK validation and after calendar permissions are granted.
     */
    private void saveSchedule() {
        schedulePresenter.updateSchedule(scheduleId, year, month, day, hour, minute, title, content,
                linkTv.getText().toString(), address, users, schedule.getAndroid_id());
    }

    @Override
    public void handleEvent(int type, Object object, Object... params) {
        // Branches on the event type code. Each case casts object to the type it expects.
        switch (type) {
            // schedule loaded
            case 1365:
                this.schedule = (ScheduleEntity) object;
                if (!TextUtils.isEmpty(schedule.getDate())) {
                    // Date fields are parsed only when the split yields exactly three parts, and
                    // clock parsing runs only when a date is present; otherwise the previous
                    // values (0 at first) stay.
                    String[] items = schedule.getDate().split("-");
                    if (items.length == 3) {
                        this.year = Integer.parseInt(items[0]);
                        this.month = Integer.parseInt(items[1]);
                        this.day = Integer.parseInt(items[2]);
                    }
                    // An empty clock or either "-1" spelling means no time of day; any other value
                    // is split on ":" and parsed only if it has exactly two parts.
                    if (TextUtils.isEmpty(schedule.getClock())
                            || schedule.getClock().trim().equals("-1:-1")
                            || schedule.getClock().trim().equals("-01:-01")) {
                        this.hour = -1;
                        this.minute = -1;
                    } else {
                        String[] clocks = schedule.getClock().split(":");
                        if (clocks.length == 2) {
                            this.hour = Integer.parseInt(clocks[0]);
                            this.minute = Integer.parseInt(clocks[1]);
                        }
                    }
                }
                // The schedule's info text stands in for the title when the title is empty.
                if (TextUtils.isEmpty(schedule.getTitle())) {
                    titleEdit.setText(schedule.getInfo());
                    title = schedule.getInfo();
                } else {
                    titleEdit.setText(schedule.getTitle());
                    title = schedule.getTitle();
                }
                titleEdit.setSelection(titleEdit.getText().length());
                if (!TextUtils.isEmpty(schedule.getContent())) {
                    contentEdit.setText(schedule.getContent());
                    content = schedule.getContent();
                }
                linkTv.setText(schedule.getLink());
                // mutate() gives this drawable its own state, so the color filter does not tint
                // other users of the same icon.
                Drawable drawable = getResources().getDrawable(DrawableRes.icon_schedule_link).mutate();
                if (!TextUtils.isEmpty(schedule.getLink())) {
                    linkTv.setPaintFlags(linkTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    linkTv.setTextColor(getResources().getColor(HomeColors.co_0066CC));
                    drawable.setColorFilter(getResources().getColor(HomeColors.co_0066CC), PorterDuff.Mode.SRC_ATOP);
                    linkTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    linkTv.setPaintFlags(linkTv.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    linkTv.setTextColor(getResources().getColor(HomeColors.co_333));
                    drawable.setColorFilter(getResources().getColor(HomeColors.co_333), PorterDuff.Mode.SRC_ATOP);
                    linkTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                // 地址
                this.address = schedule.getLocation();
                // The location label is filled only when the location has a name, using the same
                // "city·name" rule as a location page result.
                if (null != address && !TextUtils.isEmpty(address.getName())) {
                    if (TextUtils.isEmpty(address.getCity())) {
                        locationTv.setText(address.getName());
                    } else {
                        locationTv.setText(String.format(Locale.CHINA, "%s·%s", address.getCity(), address.getName()));
                    }
                }

                // Numbers are not zero-padded here, so month 7 renders as "7"; the lunar date from
                // UserUtils follows after a space.
                editDateTv.setText(String.format(Locale.CHINA, "%d-%d-%d %s", year, month, day, UserUtils.getLunarDate(year, month, day)));
                if (hour != -1) {
                    try {
                        // Hour 9 and minute 5 render as "09:05".
                        clockTv.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute));
                        // The hour name from UserUtils.getHourName keys the bazi_info color map,
                        // which falls back to AppConfig.DEFAULT_BAZI_INFO when absent. The try
                        // around it only catches what the callback throws if withConfig runs it
                        // before returning.
                        AppConfig.withConfig(JZCall -> {
                            Map<String, String> baziInfo = JZCall.bazi_info;
                            if (null == baziInfo) {
                                baziInfo = AppConfig.DEFAULT_BAZI_INFO;
                            }
                            String shi = UserUtils.getHourName(hour);
                            clockBaziTv.setTextColor(Color.parseColor(baziInfo.get(shi)));
                            clockBaziTv.setStrokeColor(Color.parseColor(baziInfo.get(shi)));
                            clockBaziTv.setText(shi);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    clockTv.setText("全天");
                }

                // The count label and avatar list show only when the schedule has members; the
                // users list is replaced in place and the adapter notified.
                if (null != schedule.getUser_list() && schedule.getUser_list().size() > 0) {
                    avatarRecy.setVisibility(View.VISIBLE);
                    attentionTv.setVisibility(View.VISIBLE);
                    attentionTv.setText(String.format(Locale.CHINA, "成员 %d 人", schedule.getUser_list().size()));
                    users.clear();
                    users.addAll(schedule.getUser_list());
                    if (null != avatarAdapter) {
                        avatarAdapter.notifyDataSetChanged();
                    }
                } else {
                    avatarRecy.setVisibility(View.GONE);
                    attentionTv.setVisibility(View.GONE);
                }

                break;
            // tags refreshed
            case -1:
                // The tag list is replaced only when the event carries a List.
                if (object instanceof List) {
                    List<TagEntity> tempList = (List<TagEntity>) object;
                    tagList.clear();
                    tagList.addAll(tempList);
                    tagAdapter.notifyDataSetChanged();
                }
                break;
            // schedule saved
            case 1638:
                // Posts the returned message box entity on EventBus, then closes every activity
                // except HomeActivity and this one.
                EventBus.getDefault().post(new EventMessage(0, (JZMsgBoxEntity) object));
                ActivityStackManager.getInstance().finishAllExcept(HomeActivity.class);
                finish();
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == HomeIds.link_layout) {
            // The dialog starts from the current link text. Its callback applies the same styling
            // as on load: non-empty text is underlined and blue, empty text is dark with no
            // underline.
            LinkEditDialog.show(this, linkTv.getText().toString(), content -> {
                Drawable drawable = getResources().getDrawable(DrawableRes.icon_schedule_link).mutate();
                linkTv.setText(content);
                if (!TextUtils.isEmpty(content)) {
                    linkTv.setPaintFlags(linkTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    linkTv.setTextColor(getResources().getColor(HomeColors.co_0066CC));
                    drawable.setColorFilter(getResources().getColor(HomeColors.co_0066CC), PorterDuff.Mode.SRC_ATOP);
                } else {
                    linkTv.setPaintFlags(linkTv.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    linkTv.setTextColor(getResources().getColor(HomeColors.co_333));
                    drawable.setColorFilter(getResources().getColor(HomeColors.co_333), PorterDuff.Mode.SRC_ATOP);
                }
                linkTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            });
        } else if (i == HomeIds.location_layout) {
            // Sends the loaded schedule's original coordinates when it had a named location,
            // otherwise -1/-1. A location picked in this session does not change what is sent
            // here.
            if (null != schedule && null != schedule.getLocation() && !TextUtils.isEmpty(schedule.getLocation().getName())) {
                AddressEntity addressEntity = schedule.getLocation();
                Bundle data = new Bundle();
                data.putDouble("lat", addressEntity.getLat());
                data.putDouble("lng", addressEntity.getLng());
                Router.navigate(this, RoutePaths.LOCATION_PAGE, data, REQUEST_CODE_EDIT_LOCATION);
            } else {
                Bundle data = new Bundle();
                data.putDouble("lat", -1);
                data.putDouble("lng", -1);
                Router.navigate(this, RoutePaths.LOCATION_PAGE, data, REQUEST_CODE_EDIT_LOCATION);
            }
        } else if (i == HomeIds.refresh_tag_view) {
            // Logs the tap through the loaded ITCAgent, then reloads the tag list.
            ITCAgent agent = JZServiceLoaderEx.load(ITCAgent.class);
            agent.onEvent(EditScheduleActivity.this, "click_edit_schedule", "tag_refresh");
            presenter.refreshTags();
        } else if (i == HomeIds.edit_date) {
            Calendar instance = Calendar.getInstance();
            // The picker gets the current year plus the selected date. Its callback stores the new
            // date and writes the picker's text to editDateTv, which re-runs updateSaveButton.
            presenter.showDatePicker(false, instance.get(Calendar.YEAR), this.year, this.month, this.day,
                    (year, month, day, time) -> {
                        EditScheduleActivity.this.year = year;
                        EditScheduleActivity.this.month = month;
                        EditScheduleActivity.this.day = day;
                        editDateTv.setText(time);
                    });
        } else if (i == HomeIds.edit_clock_layout) {
            // The callback's minute parameter shadows the field, hence this.minute. An hourOfDay
            // of -1 means all day; any other hour is labeled and colored as on load.
            presenter.showTimePicker(hour, minute, (hourOfDay, minute, time) -> {
                hour = hourOfDay;
                this.minute = minute;
                if (hourOfDay == -1) {
                    clockTv.setText("全天");
                } else {
                    try {
                        clockTv.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
                        AppConfig.withConfig(JZCall -> {
                            Map<String, String> baziInfo = JZCall.bazi_info;
                            if (null == baziInfo) {
                                baziInfo = AppConfig.DEFAULT_BAZI_INFO;
                            }
                            String shi = UserUtils.getHourName(hourOfDay);
                            clockBaziTv.setTextColor(Color.parseColor(baziInfo.get(shi)));
                            clockBaziTv.setStrokeColor(Color.parseColor(baziInfo.get(shi)));
                            clockBaziTv.setText(shi);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (i == HomeIds.ok_btn) {
            ITCAgent agent = JZServiceLoaderEx.load(ITCAgent.class);
            agent.onEvent(EditScheduleActivity.this, "click_edit_schedule", "ok");
            // Content is re-read here, while title is already kept current by updateSaveButton.
            content = contentEdit.getText().toString().trim();

            // 判断时间，不允许设置比当前时间小的值
            final Calendar input = Calendar.getInstance();
            // Calendar months are 0-based. Only the date is set here, so the time of day stays at
            // the current time until the timed branch overrides it.
            input.set(year, month - 1, day);
            // For all-day schedules, year, then month, then day are compared; today itself is
            // accepted, but an earlier day in the current month shows the warning.
            if (hour == -1) {
                final Calendar curr = Calendar.getInstance();
                if (input.get(Calendar.YEAR) > curr.get(Calendar.YEAR)) {
                    saveSchedule();
                } else if (input.get(Calendar.YEAR) < curr.get(Calendar.YEAR)) {
                    DialogUtils.show(EditScheduleActivity.this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"),
                            new DialogUtils.DialogButton("哦。", null));
                } else {
                    if (input.get(Calendar.MONTH) + 1 > curr.get(Calendar.MONTH) + 1) {
                        saveSchedule();
                    } else if (input.get(Calendar.MONTH) + 1 < curr.get(Calendar.MONTH) + 1) {
                        DialogUtils.show(EditScheduleActivity.this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"),
                                new DialogUtils.DialogButton("哦。", null));
                    } else {
                        if (input.get(Calendar.DAY_OF_MONTH) >= curr.get(Calendar.DAY_OF_MONTH)) {
                            saveSchedule();
                        } else {
                            DialogUtils.show(EditScheduleActivity.this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"),
                                    new DialogUtils.DialogButton("哦。", null));
                        }
                    }
                }
            } else {
                // For timed schedules, input keeps the current seconds and milliseconds and must
                // be strictly later than a fresh Calendar, so a time in the current minute counts
                // as past.
                input.set(Calendar.HOUR_OF_DAY, hour);
                input.set(Calendar.MINUTE, minute);
                if (input.getTime().getTime() > Calendar.getInstance().getTime().getTime()) {
                    saveSchedule();
                } else {
                    DialogUtils.show(EditScheduleActivity.this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"),
                            new DialogUtils.DialogButton("哦。", null));
                }
            }
        }
    }

    /**
     * Enables OK only when the trimmed title, date text and clock text are all non-empty. It also
     * stores the trimmed title.
     */
    final void updateSaveButton() {
        title = titleEdit.getText().toString().trim();
        okBtn.setEnabled(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(editDateTv.getText().toString().trim()) &&
                !TextUtils.isEmpty(clockTv.getText().toString().trim()));
    }

    /**
     * Only afterTextChanged does anything; the other two TextWatcher methods are required no-ops.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSaveButton();
    }
}
