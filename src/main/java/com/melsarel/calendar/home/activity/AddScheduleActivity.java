/*
 * Builds a new schedule from a title, content, date, time or all-day flag, location and link, with
 * tappable tag suggestions, and saves it through SchedulePresenter. initData reads a preset date
 * and time from the intent extras, where hour -1 means all-day, and sets up tags, the user header
 * and a layout listener that moves the OK button when the soft keyboard opens or closes.
 * setListeners wires the clicks, plus text watchers that keep OK enabled only while the title,
 * date and clock texts are non-blank. onClick opens the pickers and, for OK, rejects times already
 * past before calling saveSchedule. Results come back through handleEvent: id -1 delivers tag
 * lists and id 0 delivers the saved result.
 */
package com.melsarel.calendar.home.activity;

import android.Manifest;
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
import android.provider.Settings;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.event.EventMessage;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.ActivityStackManager;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.CircleBorderTextView;
import com.melsarel.calendar.home.HomeColors;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.adapter.TagAdapter;
import com.melsarel.calendar.home.dialog.LinkEditDialog;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/home/addSchedule")
public class AddScheduleActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * View fields, bound in initViews. The other setup methods dereference them, so initViews has
     * to run first.
     */
    EditText titleEdit;
    EditText contentEdit;
    TextView dateText;
    CircleBorderTextView baziText;
    TextView clockText;
    Button okBtn;
    RecyclerView tagRecyclerView;
    LinearLayout tagLayout;

    ImageView avatarView;
    TextView nicknameView;
    TextView locationText;
    TextView linkText;
    RelativeLayout rootLayout;

    private RelativeLayout editClockLayout;
    private ImageView refreshTagView;
    private LinearLayout locationLayout;
    private LinearLayout linkLayout;

    public SchedulePresenter schedulePresenter;
    /**
     * The chosen schedule time, with a 1-based month; the OK handler subtracts 1 for Calendar.set.
     * An hour of -1 marks an all-day schedule, and then minute plays no part in the past-time
     * check.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    /**
     * The list owned by tagAdapter. handleEvent -1 replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    private List<TagEntity> tags;
    TagAdapter tagAdapter;

    /**
     * title is rewritten by updateOkButton on each watched text change, while content is captured
     * only when OK is pressed. saveSchedule sends both as they stand.
     */
    String title;
    String content;
    /**
     * Stays null until the location picker returns an address in onActivityResult, and is passed
     * as-is to addSchedule.
     */
    AddressEntity address;

    /**
     * Both branches make the same addSchedule call. A logged-out user gets a direct call, and a
     * logged-in user gets it through ThreadUtils.execute. The link argument is whatever linkText
     * shows when the call runs.
     */
    private void saveSchedule() {
        if (!AppConfig.isLoggedIn) {
            schedulePresenter.addSchedule(year, month, day, hour, minute, title, content, linkText.getText().toString(), address, null, false);
        } else {
            ThreadUtils.execute(() -> {
                schedulePresenter.addSchedule(year, month, day, hour, minute, title, content, linkText.getText().toString(), address, null, false);
            });
        }
    }

    /**
     * Besides toggling OK, this refreshes the title field with the trimmed title. It is reached
     * from the title watcher and from this activity's watcher on the date and clock texts, so
     * typing, picking a date and picking a time each re-check it.
     */
    final void updateOkButton() {
        title = titleEdit.getText().toString().trim();
        okBtn.setEnabled(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(dateText.getText().toString().trim()) && !TextUtils.isEmpty(clockText.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateOkButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the location picker started in onClick, is handled. A cancelled
        // result or missing data leaves the previous address in place.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                String address = data.getStringExtra("address");
                if (TextUtils.isEmpty(address)) {
                    return;
                }
                // The extra is JSON. When the parsed entity has no city only its name is shown;
                // otherwise the label is "city·name", so city A and name B show as "A·B".
                AddressEntity entity = JsonUtils.fromJson(address, AddressEntity.class);
                if (entity != null) {
                    this.address = entity;
                    if (TextUtils.isEmpty(entity.getCity())) {
                        locationText.setText(entity.getName());
                    } else {
                        locationText.setText(String.format(Locale.CHINA, "%s·%s", entity.getCity(), entity.getName()));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == HomeIds.refresh_tag_view) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_add_schedule", "tag_refresh");
            // The reloaded tags arrive later through handleEvent id -1.
            schedulePresenter.loadTags();

        } else if (v.getId() == HomeIds.edit_date) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // The callback stores the picked date and sets dateText, whose watcher re-runs
            // updateOkButton.
            schedulePresenter.showDatePicker(false, currentYear, year, month, day, (year, month, day, desc) -> {
                this.year = year;
                this.month = month;
                this.day = day;
                dateText.setText(desc);
            });

        } else if (v.getId() == HomeIds.edit_clock_layout) {
            schedulePresenter.showTimePicker(this.hour, this.minute, (hour, min, desc) -> {
                this.hour = hour;
                this.minute = min;
                // An hour of -1 from the picker means all-day: the all-day label is shown and
                // baziText is left as it was. Any other hour is shown zero-padded, so 9 and 5 give
                // "09:05".
                if (hour == -1) {
                    clockText.setText("全天");
                } else {
                    try {
                        clockText.setText(String.format(Locale.CHINA, "%02d:%02d", hour, min));
                        // The color comes from the bazi_info map, or from AppConfig.defaultBazi
                        // when that is null. It is keyed by the shichen name UserUtils.getShichen
                        // gives for the hour, and the same color is used for text and stroke.
                        AppConfig.loadBaziInfo(entity -> {
                            Map<String, String> bazi = entity.bazi_info;
                            if (bazi == null) {
                                bazi = AppConfig.defaultBazi;
                            }
                            String shichen = UserUtils.getShichen(hour);
                            baziText.setTextColor(Color.parseColor(bazi.get(shichen)));
                            baziText.setStrokeColor(Color.parseColor(bazi.get(shichen)));
                            baziText.setText(shichen);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (v.getId() == HomeIds.ok_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_add_schedule", "ok");
            content = contentEdit.getText().toString().trim();
            // calendar.set with month - 1 converts back to Calendar's 0-based month. The
            // time-of-day fields keep the current time until the timed branch overwrites hour and
            // minute.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day);
            if (hour == -1) {
                //全天日程如果定的日子是在今天之前，是不能添加的
                Calendar now = Calendar.getInstance();
                // The check compares year, then month, then day. A later year passes straight away
                // and an earlier year is rejected; in the same year, an earlier month or an
                // earlier day of the same month is rejected. Today passes, so if today is the
                // 10th, the 9th of this month is refused and the 10th is accepted.
                if (calendar.get(Calendar.YEAR) < now.get(Calendar.YEAR) || calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    if (calendar.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
                        DialogUtils.show(this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"), new DialogUtils.DialogButton("哦。", null));
                        return;
                    }
                    if (calendar.get(Calendar.MONTH) + 1 < now.get(Calendar.MONTH) + 1) {
                        DialogUtils.show(this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"), new DialogUtils.DialogButton("哦。", null));
                        return;
                    }
                    if (calendar.get(Calendar.MONTH) + 1 == now.get(Calendar.MONTH) + 1) {
                        if (calendar.get(Calendar.DAY_OF_MONTH) < now.get(Calendar.DAY_OF_MONTH)) {
                            DialogUtils.show(this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"), new DialogUtils.DialogButton("哦。", null));
                            return;
                        }
                    }
                }
                saveSchedule();
                return;
            } else {

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
            }
            // The time must be strictly after the current instant. Seconds and milliseconds still
            // come from when the calendar was created, so picking the current hour and minute
            // always gives a value not after now and is refused.
            if (calendar.getTime().getTime() <= Calendar.getInstance().getTime().getTime()) {
                DialogUtils.show(this, new JZMsgBoxEntity(getString(HomeStrings.cannot_before_schedule), "face_0"), new DialogUtils.DialogButton("哦。", null));
                return;
            }
            saveSchedule();

        } else if (v.getId() == HomeIds.location_layout) {
            //location
            Bundle bundle = new Bundle();
            // Request code 1 ties the picker's result back to onActivityResult.
            bundle.putDouble("lat", -1);
            bundle.putDouble("lng", -1);
            Router.navigateForResult(this, RoutePaths.LOCATION_PICKER, bundle, 1);

        } else if (v.getId() == HomeIds.link_layout) {
            // A non-empty link is underlined and tinted co_0066CC along with its icon; an empty
            // one clears only the underline bit and goes back to co_333. mutate() keeps the tint
            // from reaching other users of the shared drawable.
            LinkEditDialog.show(this, linkText.getText().toString(), (link) -> {
                Drawable drawable = getResources().getDrawable(DrawableRes.icon_schedule_link).mutate();
                linkText.setText(link);
                if (!TextUtils.isEmpty(link)) {
                    linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    linkText.setTextColor(getResources().getColor(HomeColors.co_0066CC));
                    drawable.setColorFilter(getResources().getColor(HomeColors.co_0066CC), PorterDuff.Mode.SRC_ATOP);
                } else {
                    linkText.setPaintFlags(linkText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    linkText.setTextColor(getResources().getColor(HomeColors.co_333));
                    drawable.setColorFilter(getResources().getColor(HomeColors.co_333), PorterDuff.Mode.SRC_ATOP);
                }
                linkText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 291) {
            // Saves only when the first two results are both granted, so this path expects two
            // entries in grantResults.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveSchedule();
            } else {
                // On denial, if the rationale should not be shown for either calendar permission,
                // the app's details screen in system settings is opened. The "package:" URI names
                // this app, and a failed start is caught and printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean shouldShow1 = shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
                    boolean shouldShow2 = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR);
                    if (!shouldShow1 || !shouldShow2) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
    }

    @Override
    public void setListeners() {
        dateText.setOnClickListener(this);
        editClockLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        refreshTagView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateOkButton();
            }
        });
        // Tag suggestions show only while the title has focus. INVISIBLE rather than GONE keeps
        // their space in the layout.
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            tagLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        });
        // The date and clock texts use this activity's own TextWatcher, whose afterTextChanged
        // re-checks the OK button.
        dateText.addTextChangedListener(this);
        clockText.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_add_schedule;
    }

    @Override
    public void initViews() {
        rootLayout = findViewById(HomeIds.home_root_layout);
        tagLayout = findViewById(HomeIds.tag_layout);
        linkText = findViewById(HomeIds.link_tv);
        locationText = findViewById(HomeIds.location_tv);
        nicknameView = findViewById(HomeIds.nickname_tv);
        avatarView = findViewById(HomeIds.avatar_iv);
        tagRecyclerView = findViewById(HomeIds.recy_view);
        okBtn = findViewById(HomeIds.ok_btn);
        baziText = findViewById(HomeIds.clock_bazi_tv);
        clockText = findViewById(HomeIds.clock_tv);
        dateText = findViewById(HomeIds.edit_date);
        contentEdit = findViewById(HomeIds.content_edit);
        titleEdit = findViewById(HomeIds.title_edit);
        editClockLayout = findViewById(HomeIds.edit_clock_layout);
        refreshTagView = findViewById(HomeIds.refresh_tag_view);
        locationLayout = findViewById(HomeIds.location_layout);
        linkLayout = findViewById(HomeIds.link_layout);
    }

    @Override
    protected String getTitleText() {
        return getString(HomeStrings.add_schedule);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        schedulePresenter = new SchedulePresenter(this);
        // Link and location labels are capped at 60% of the screen width, so a 1080 px screen
        // gives 648 px.
        int maxWidth = (int) (DensityUtils.getScreenWidth(AddScheduleActivity.this) * 0.6);
        linkText.setMaxWidth(maxWidth);
        locationText.setMaxWidth(maxWidth);
        // Any missing key becomes -1, and with no extras at all the fields keep their default 0.
        // An hour of -1 selects all-day.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            year = bundle.getInt("year", -1);
            month = bundle.getInt("month", -1);
            day = bundle.getInt("day", -1);
            hour = bundle.getInt("hour", -1);
            minute = bundle.getInt("minute", -1);
        }
        dateText.setText(String.format(Locale.CHINA, "%d-%d-%d %s", year, month, day, UserUtils.getLunarDate(year, month, day)));
        if (this.hour == -1) {
            clockText.setText("全天");
        } else {
            try {
                clockText.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute));
                // Same coloring as in the time-picker callback: bazi_info, or
                // AppConfig.defaultBazi when it is null, keyed by the shichen of the preset hour.
                AppConfig.loadBaziInfo(entity -> {
                    Map<String, String> bazi = entity.bazi_info;
                    if(bazi==null) {
                        bazi = AppConfig.defaultBazi;
                    }
                    String shichen = UserUtils.getShichen(hour);
                    baziText.setTextColor(Color.parseColor(bazi.get(shichen)));
                    baziText.setStrokeColor(Color.parseColor(bazi.get(shichen)));
                    baziText.setText(shichen);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        // Starts empty and is filled by handleEvent -1 after loadTags below.
        this.tags = new ArrayList<>();
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TagAdapter(this, tags);
        tagRecyclerView.setAdapter(tagAdapter);
        // A tapped tag is appended to the title with "。", so title "A" and tag "B" give "AB。". The
        // cursor moves to the end and the tag is recorded with addTag. The setText fires the title
        // watcher, which can enable OK.
        tagAdapter.setOnItemClickListener((view, position, item, type) -> {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(AddScheduleActivity.this, "click_tag", item);
            String title = titleEdit.getText().toString();
            titleEdit.setText(String.format(Locale.CHINA, "%s%s。", title, item));
            titleEdit.setSelection(titleEdit.getText().length());
            titleEdit.requestFocus();
            schedulePresenter.addTag(item);
        });
        schedulePresenter.loadTags();
        JZUserEntity userEntity = UserUtils.getLoginUser(this);
        // Only a logged-in user gets the header. The avatar is loaded at 38dp square,
        // center-cropped and then circle-cropped, with the memory cache skipped and the
        // placeholder shown while loading and on error.
        if (userEntity != null) {
            int size = DensityUtils.dpToPx(this, 38);
            RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true).
                    override(size, size).
                    placeholder(DrawableRes.icon_user_placeholoder).
                    error(DrawableRes.icon_user_placeholoder).circleCrop();
            Glide.with(AppHolder.instance.getContext()).load(userEntity.avatar).apply(options).into(avatarView);
            nicknameView.setText(userEntity.nickname);
        }
        baziText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NewSourceHanSeifCN-Regular.ttf"));

        // A change in the root's bottom larger than a third of the screen height counts as the
        // keyboard opening (bottom shrinks) or closing (bottom grows). Opening sets OK's bottom
        // margin to 0 and closing sets it to 160 px. On a 1920 px screen the threshold is 640, so
        // a bottom moving from 1800 to 1000 counts as opening. A bottom of zero on either side is
        // ignored.
        int diff = DensityUtils.getScreenHeight(this) / 3;
        rootLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > diff) {
                LogUtils.log("软键盘显示");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okBtn.getLayoutParams();
                params.bottomMargin = 0;
                okBtn.setLayoutParams(params);
            } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > diff) {
                LogUtils.log("软键盘隐藏");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okBtn.getLayoutParams();
                params.bottomMargin = 160;
                okBtn.setLayoutParams(params);
            }
        });
    }

    @Override
    public void handleEvent(int id, Object tag, Object... params) {
        switch (id) {
            case 0:
                // Id 0 carries the JZMsgBoxEntity for the saved schedule. It is wrapped in
                // EventMessage 0, then every screen but HomeActivity is finished, so Home shows it.
                JZMsgBoxEntity entity = (JZMsgBoxEntity) tag;
                EventBus.getDefault().postSticky(new EventMessage(0, entity));
                ActivityStackManager.getInstance().finishAllExcept(HomeActivity.class);
                finish();
                break;
            case -1:
                // Replaces the tags in place; a tag that is not a List is ignored.
                if (tag instanceof List) {
                    tags.clear();
                    tags.addAll((List) tag);
                    tagAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
