/*
 * Settings screen of the profile section, with rows for preferences, address management, account
 * info, the version check, cache clearing and a calendar sync switch. initViews fills the view
 * fields, and both setListeners and initData read them, so it must run first. All six rows share
 * one onClick, which picks an action by view id. onResume closes the screen once no user id is
 * stored and refreshes the city text. initData restores the sync switch, shows the version and
 * cache size, creates the download dispatcher and asks the server whether a newer version exists.
 */
package com.melsarel.calendar.profile.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.helper.CallbackDispatcher;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZVersionDownloadEntity;
import com.melsarel.calendar.common.utils.AppInfoUtil;
import com.melsarel.calendar.common.utils.CacheSizeUtils;
import com.melsarel.calendar.common.service.SyncScheduleService;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileString;

import java.util.Locale;

/**
 * 个人中心--系统设置
 */

@Route(path = "/profile/setting_")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Update marker, made visible by initData when the server's version code is higher than the
     * installed one.
     */
    ImageView pointView;
    TextView addressView;
    CheckBox syncEventsCheckBox;
    TextView cacheView;
    TextView versionNameView;
    /**
     * Created in initData and released in finish, so it lives for the whole time the screen is
     * open.
     */
    CallbackDispatcher downloadDialog;
    private LinearLayout preferenceSettingLayout;
    private LinearLayout addressManagerLayout;
    private LinearLayout accountSettingLayout;
    private LinearLayout currentVersionLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout syncEventsLayout;

    @Override
    public void setListeners() {
        preferenceSettingLayout.setOnClickListener(this);
        addressManagerLayout.setOnClickListener(this);
        accountSettingLayout.setOnClickListener(this);
        currentVersionLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        syncEventsLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_setting;
    }

    @Override
    public void initViews() {
        pointView = findViewById(ProfileId.point_view);
        addressView = findViewById(ProfileId.address_str);
        syncEventsCheckBox = findViewById(ProfileId.sync_events_cb);
        cacheView = findViewById(ProfileId.cache_tv);
        versionNameView = findViewById(ProfileId.version_name_tv);
        preferenceSettingLayout = findViewById(ProfileId.preference_setting_layout);
        addressManagerLayout = findViewById(ProfileId.address_manager_layout);
        accountSettingLayout = findViewById(ProfileId.account_setting_layout);
        currentVersionLayout = findViewById(ProfileId.current_version_layout);
        clearCacheLayout = findViewById(ProfileId.clear_cache_layout);
        syncEventsLayout = findViewById(ProfileId.sync_events_layout);
    }

    @Override
    public void handleEvent(int action, Object result, Object... args) {
    }

    @Override
    public void finish() {
        // Releases the dispatcher before the activity closes; this also runs when onResume
        // finishes the screen after logout.
        downloadDialog.release();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Each branch below returns after handling its row, so a tap triggers at most one action.
        int i = v.getId();
        if (i == ProfileId.preference_setting_layout) {
            Router.navigate("/profile/preferenceSetting");
            return;
        }

        if (i == ProfileId.address_manager_layout) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_setting", "current_city");
            Router.navigate("/profile/addressManager");
            return;
        }

        if (i == ProfileId.account_setting_layout) {
            Router.navigate("/profile/userInfo");
            return;
        }

        if (i == ProfileId.sync_events_layout) {
            // isCheck is the state before the tap; the new state is always its negation.
            final boolean isCheck = syncEventsCheckBox.isChecked();
            LogUtils.log("同步日程开关：\t" + isCheck + "\t new:\t" + !isCheck);
            // Permissions are checked only when switching sync on and only on API 23+ (runtime
            // permissions). If either calendar permission is missing, both are requested and the
            // method returns with the box unchanged; PermissionCallback gets the result.
            if (!isCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {//没有读取日历和写入日历权限
                    new PermissionRequest(this).request(new PermissionCallback(this), Manifest.permission.READ_CALENDAR
                            , Manifest.permission.WRITE_CALENDAR);
                    return;
                }
            }
            // The new state is written to the box, the in-memory AppConfig flag and the stored
            // "SyncScheduleSwitch" value, so the next initData restores it.
            syncEventsCheckBox.setChecked(!isCheck);
            AppConfig.syncScheduleEnabled = !isCheck;
            SpUtils.put(this, "SyncScheduleSwitch", !isCheck);
            // The sync job is queued only when turning sync on; turning it off just clears the
            // flag and the stored value. Example: box unchecked, both permissions granted gives
            // isCheck false, so the box, flag and stored value become true and SyncScheduleService
            // is queued.
            if (!isCheck) {
                SyncScheduleService.enqueueWork(this, new Intent(this, SyncScheduleService.class));
            }
            return;
        }

        if (i == ProfileId.current_version_layout) {
            CallbackDispatcher.checkVersion(this, (JZVersionDownloadEntity entity) -> {
                // The default channel compares against entity.calendar, any other channel against
                // entity.calendar_google. Example: installed code 40, server code 42 gives 40 <
                // 42, so the download prompt with that channel's size appears; with 42 or more the
                // "already latest" dialog shows instead.
                if (AppInfoUtil.getVersionCode() < (AppHolder.AppContext.isDefaultChannel() ? entity.calendar : entity.calendar_google)) {
                    DialogUtils.show(this, new JZMsgBoxEntity("发现新版本，是否立即下载？", "face_19")
                            , new DialogUtils.DialogButton(String.format(Locale.CHINA, "立即下载（%s）"
                            , AppHolder.AppContext.isDefaultChannel() ? entity.calendar_size : entity.calendar_google_size), new DownloadListener(this))
                            , new DialogUtils.DialogButton("取消", new CancelListener(this)));
                    return;
                }

                DialogUtils.show(this, new JZMsgBoxEntity("赞，当前已是最新版了。", "face_16")
                        , new DialogUtils.DialogButton("嗯！", new ConfirmListener(this)));
            });
            return;
        }

        if (i == ProfileId.clear_cache_layout) {
            // Only the confirm button has a listener; cancel passes null.
            DialogUtils.show(this, new JZMsgBoxEntity("是否要清除缓存？", "face_0")
                    , new DialogUtils.DialogButton("确定", new ClearCacheListener(this))
                    , new DialogUtils.DialogButton("取消", null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // There is no return after finish, so the city text below is still updated while the
        // screen closes.
        if (TextUtils.isEmpty(UserUtils.getUserId(this))) {   //如果退出登录，不继续停留该界面
            finish();
        }

        // Runs on every resume, so a city changed in the address manager shows on return; a null
        // city keeps the current text.
        if (AppConfig.getLocation().getCity() != null) {    //动态修改地址
            addressView.setText(AppConfig.getLocation().getCity());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setVisibility(View.GONE);

        // The switch defaults to off when nothing was stored yet.
        syncEventsCheckBox.setChecked((boolean) SpUtils.get(this, "SyncScheduleSwitch", false));
        versionNameView.setText(AppInfoUtil.getVersionName());

        // If reading the cache size throws, the error is only printed and the cache text keeps its
        // layout value.
        try {
            cacheView.setText(CacheSizeUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloadDialog = new CallbackDispatcher(this, getString(ProfileString.app_name), "正在下载中……");
        // Same channel rule as the version row: the marker is hidden when the installed code is at
        // least the server's code and shown otherwise.
        CallbackDispatcher.checkVersion(this, (JZVersionDownloadEntity entity) ->
                pointView.setVisibility(AppHolder.AppContext.isDefaultChannel() ? (AppInfoUtil.getVersionCode() >= entity.calendar ? View.GONE : View.VISIBLE)
                        : (AppInfoUtil.getVersionCode() >= entity.calendar_google ? View.GONE : View.VISIBLE)));
    }
}
