package com.melsarel.calendar.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.ActivityStackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a screen by its route path with its extras. The table holds every @Route of the app
 * (ARouter's generated tables are not read); classes are loaded by name, so a path whose screen
 * is missing only logs. Without a Context the top activity starts it, else the application with
 * FLAG_ACTIVITY_NEW_TASK.
 */
public class Router {

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/china/login", "com.melsarel.calendar.china.activists.JZLoginActivity");
        ROUTES.put("/common/web", "com.melsarel.calendar.common.JZWebActivity");
        ROUTES.put("/details/baziReport", "com.melsarel.calendar.details.activists.ReportActivity");
        ROUTES.put("/details/keHePan", "com.melsarel.calendar.details.activists.KeHePanActivity");
        ROUTES.put("/details/scheduleDetails", "com.melsarel.calendar.details.activists.ScheduleDetailsActivity");
        ROUTES.put("/details/starsDetails", "com.melsarel.calendar.details.activists.StarsDetailsActivity");
        ROUTES.put("/details/wallpaper", "com.melsarel.calendar.details.activists.JZWallpaperActivity");
        ROUTES.put("/home/TemplateCardImg", "com.melsarel.calendar.home.activists.GiftActivity");
        ROUTES.put("/home/addAccount", "com.melsarel.calendar.home.activists.AddAccountActivity");
        ROUTES.put("/home/addSchedule", "com.melsarel.calendar.home.activists.AddScheduleActivity");
        ROUTES.put("/home/addressInput", "com.melsarel.calendar.home.activists.SearchAddressActivity");
        ROUTES.put("/home/chabazi", "com.melsarel.calendar.home.activists.ChaBaZiActivity");
        ROUTES.put("/home/chahepan", "com.melsarel.calendar.home.activists.ChaHePanActivity");
        ROUTES.put("/home/divinationMain", "com.melsarel.calendar.home.activists.JZDivinationHomeActivity");
        ROUTES.put("/home/divinationReport", "com.melsarel.calendar.home.activists.JZDivinationReportActivity");
        ROUTES.put("/home/editReport", "com.melsarel.calendar.home.activists.EditReportActivity");
        ROUTES.put("/home/editSchedule", "com.melsarel.calendar.home.activists.EditScheduleActivity");
        ROUTES.put("/home/eye", "com.melsarel.calendar.home.activists.EyeActivity");
        ROUTES.put("/home/image", "com.melsarel.calendar.home.activists.ImageActivity");
        ROUTES.put("/home/jzCalendar", "com.melsarel.calendar.home.activists.JZCalendarActivity");
        ROUTES.put("/home/main", "com.melsarel.calendar.home.activists.HomeActivity");
        ROUTES.put("/list/accountList", "com.melsarel.calendar.list.activists.AccountListActivity");
        ROUTES.put("/list/baziList", "com.melsarel.calendar.list.activists.RecordActivity");
        ROUTES.put("/list/divinationList", "com.melsarel.calendar.list.activists.JZDivinationListActivity");
        ROUTES.put("/list/mySchedule", "com.melsarel.calendar.list.activists.MyScheduleActivity");
        ROUTES.put("/list/orderList", "com.melsarel.calendar.list.activists.JZOrderListActivity");
        ROUTES.put("/list/scheduleInviteAccept", "com.melsarel.calendar.list.activists.ScheduleInviteAcceptActivity");
        ROUTES.put("/list/scheduleInviteSend", "com.melsarel.calendar.list.activists.ScheduleInviteSendActivity");
        ROUTES.put("/list/scheduleRecycleList", "com.melsarel.calendar.list.activists.ScheduleRecycleListActivity");
        ROUTES.put("/list/wallpaperList", "com.melsarel.calendar.list.activists.WallpaperListActivity");
        ROUTES.put("/member/myMember", "com.melsarel.calendar.member.activists.JZUserMemberActivity");
        ROUTES.put("/profile/Wallet", "com.melsarel.calendar.profile.activists.WalletActivity");
        ROUTES.put("/profile/about", "com.melsarel.calendar.profile.activists.AboutActivity");
        ROUTES.put("/profile/addressManager", "com.melsarel.calendar.profile.activists.JZAddressMgrActivity");
        ROUTES.put("/profile/feedback", "com.melsarel.calendar.profile.activists.FeedbackActivity");
        ROUTES.put("/profile/logoff", "com.melsarel.calendar.profile.activists.JZLogoffActivity");
        ROUTES.put("/profile/preferenceSetting", "com.melsarel.calendar.profile.activists.PreferenceSettingActivity");
        ROUTES.put("/profile/recharge", "com.melsarel.calendar.profile.activists.RechargeActivity");
        ROUTES.put("/profile/setting_", "com.melsarel.calendar.profile.activists.SettingActivity");
        ROUTES.put("/profile/userInfo", "com.melsarel.calendar.profile.activists.JZUserInfoActivity");
        ROUTES.put("/social/messageDetails", "com.melsarel.calendar.social.activists.MessageDetailsActivity");
        ROUTES.put("/social/messageList", "com.melsarel.calendar.social.activists.MessageListActivity");
        ROUTES.put("/unchina/login", "com.melsarel.calendar.unchina.activists.JZLoginActivity");
        ROUTES.put("/unchina/map", "com.melsarel.calendar.unchina.activists.JZMapActivity");
    }

    public static void navigate(String path) {
        navigate(null, path, null, -1);
    }

    public static void navigate(String path, Bundle extras) {
        navigate(null, path, extras, -1);
    }

    public static void navigateWithExtras(String path, Bundle extras) {
        navigate(null, path, extras, -1);
    }

    public static void launch(String path) {
        navigate(null, path, null, -1);
    }

    public static void navigate(Context context, String path, Bundle extras) {
        navigate(context, path, extras, -1);
    }

    public static void navigate(Activity activity, String path, int requestCode) {
        navigate(activity, path, null, requestCode);
    }

    public static void navigateForResult(Activity activity, String path, Bundle extras, int requestCode) {
        navigate(activity, path, extras, requestCode);
    }

    /**
     * A user without a token is sent to the login screen instead.
     */
    public static void navigateWithCheck(String path) {
        Context context = SdkHelper.instance.getContext();
        navigate(TextUtils.isEmpty(UserUtils.getToken(context)) ? RoutePaths.LOGIN : path);
    }

    /**
     * requestCode >= 0 starts for a result (the context must then be an Activity).
     */
    public static void navigate(Context context, String path, Bundle extras, int requestCode) {
        Class<?> screen = find(path);
        if (screen == null) {
            LogUtils.error("Router: no screen for " + path);
            return;
        }
        if (context == null) {
            context = ActivityStackManager.getInstance().getTopActivity();
        }
        if (context == null) {
            context = SdkHelper.instance.getContext();
        }
        // As with ARouter, a routed screen always gets extras, empty when none are given.
        Intent intent = new Intent(context, screen).putExtras(extras != null ? extras : new Bundle());
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static Class<?> find(String path) {
        String name = path == null ? null : ROUTES.get(path);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
