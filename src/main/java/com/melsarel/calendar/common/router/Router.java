/*
 * Maps route paths to activity class names in a static table and starts the matching activity.
 * Each convenience overload ends in the four-argument navigate. That method resolves the class
 * through find, picks a Context, attaches the extras and starts the intent, for a result when
 * asked. navigateWithCheck swaps the path for the login route when no token is stored. UrlOpener
 * also calls find to test whether a path is known before posting it.
 */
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

    /**
     * Maps each path to a fully qualified class name. It is filled once in the static block and
     * only read afterwards. Because the names are strings, a screen that is moved or renamed fails
     * only when it is opened.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/china/login", "com.melsarel.calendar.china.activity.JZLoginActivity");
        ROUTES.put("/common/web", "com.melsarel.calendar.common.JZWebActivity");
        ROUTES.put("/details/baziReport", "com.melsarel.calendar.details.activity.ReportActivity");
        ROUTES.put("/details/keHePan", "com.melsarel.calendar.details.activity.KeHePanActivity");
        ROUTES.put("/details/scheduleDetails", "com.melsarel.calendar.details.activity.ScheduleDetailsActivity");
        ROUTES.put("/details/starsDetails", "com.melsarel.calendar.details.activity.StarsDetailsActivity");
        ROUTES.put("/details/wallpaper", "com.melsarel.calendar.details.activity.JZWallpaperActivity");
        ROUTES.put("/home/TemplateCardImg", "com.melsarel.calendar.home.activity.GiftActivity");
        ROUTES.put("/home/addAccount", "com.melsarel.calendar.home.activity.AddAccountActivity");
        ROUTES.put("/home/addSchedule", "com.melsarel.calendar.home.activity.AddScheduleActivity");
        ROUTES.put("/home/addressInput", "com.melsarel.calendar.home.activity.SearchAddressActivity");
        ROUTES.put("/home/chabazi", "com.melsarel.calendar.home.activity.ChaBaZiActivity");
        ROUTES.put("/home/chahepan", "com.melsarel.calendar.home.activity.ChaHePanActivity");
        ROUTES.put("/home/divinationMain", "com.melsarel.calendar.home.activity.JZDivinationHomeActivity");
        ROUTES.put("/home/divinationReport", "com.melsarel.calendar.home.activity.JZDivinationReportActivity");
        ROUTES.put("/home/editReport", "com.melsarel.calendar.home.activity.EditReportActivity");
        ROUTES.put("/home/editSchedule", "com.melsarel.calendar.home.activity.EditScheduleActivity");
        ROUTES.put("/home/eye", "com.melsarel.calendar.home.activity.EyeActivity");
        ROUTES.put("/home/image", "com.melsarel.calendar.home.activity.ImageActivity");
        ROUTES.put("/home/jzCalendar", "com.melsarel.calendar.home.activity.JZCalendarActivity");
        ROUTES.put("/home/main", "com.melsarel.calendar.home.activity.HomeActivity");
        ROUTES.put("/list/accountList", "com.melsarel.calendar.list.activity.AccountListActivity");
        ROUTES.put("/list/baziList", "com.melsarel.calendar.list.activity.RecordActivity");
        ROUTES.put("/list/divinationList", "com.melsarel.calendar.list.activity.JZDivinationListActivity");
        ROUTES.put("/list/mySchedule", "com.melsarel.calendar.list.activity.MyScheduleActivity");
        ROUTES.put("/list/orderList", "com.melsarel.calendar.list.activity.JZOrderListActivity");
        ROUTES.put("/list/scheduleInviteAccept", "com.melsarel.calendar.list.activity.ScheduleInviteAcceptActivity");
        ROUTES.put("/list/scheduleInviteSend", "com.melsarel.calendar.list.activity.ScheduleInviteSendActivity");
        ROUTES.put("/list/scheduleRecycleList", "com.melsarel.calendar.list.activity.ScheduleRecycleListActivity");
        ROUTES.put("/list/wallpaperList", "com.melsarel.calendar.list.activity.WallpaperListActivity");
        ROUTES.put("/member/myMember", "com.melsarel.calendar.member.activity.JZUserMemberActivity");
        ROUTES.put("/profile/Wallet", "com.melsarel.calendar.profile.activity.WalletActivity");
        ROUTES.put("/profile/about", "com.melsarel.calendar.profile.activity.AboutActivity");
        ROUTES.put("/profile/addressManager", "com.melsarel.calendar.profile.activity.JZAddressMgrActivity");
        ROUTES.put("/profile/feedback", "com.melsarel.calendar.profile.activity.FeedbackActivity");
        ROUTES.put("/profile/logoff", "com.melsarel.calendar.profile.activity.JZLogoffActivity");
        ROUTES.put("/profile/preferenceSetting", "com.melsarel.calendar.profile.activity.PreferenceSettingActivity");
        ROUTES.put("/profile/recharge", "com.melsarel.calendar.profile.activity.RechargeActivity");
        ROUTES.put("/profile/setting_", "com.melsarel.calendar.profile.activity.SettingActivity");
        ROUTES.put("/profile/userInfo", "com.melsarel.calendar.profile.activity.JZUserInfoActivity");
        ROUTES.put("/social/messageDetails", "com.melsarel.calendar.social.activity.MessageDetailsActivity");
        ROUTES.put("/social/messageList", "com.melsarel.calendar.social.activity.MessageListActivity");
        // RoutePaths.LOGIN and RoutePaths.MAP point at these two unchina entries.
        ROUTES.put("/unchina/login", "com.melsarel.calendar.unchina.activity.JZLoginActivity");
        ROUTES.put("/unchina/map", "com.melsarel.calendar.unchina.activity.JZMapActivity");
    }

    public static void navigate(String path) {
        // -1 means no result is expected. A null context means the top activity is used when there
        // is one.
        navigate(null, path, null, -1);
    }

    public static void navigate(String path, Bundle extras) {
        navigate(null, path, extras, -1);
    }

    public static void navigateWithExtras(String path, Bundle extras) {
        navigate(null, path, extras, -1);
    }

    /**
     * Behaves like navigate(path): no extras and no result.
     */
    public static void launch(String path) {
        navigate(null, path, null, -1);
    }

    public static void navigate(Context context, String path, Bundle extras) {
        navigate(context, path, extras, -1);
    }

    /**
     * Overload without extras; a requestCode of 0 or more starts for a result from the given
     * activity.
     */
    public static void navigate(Activity activity, String path, int requestCode) {
        navigate(activity, path, null, requestCode);
    }

    /**
     * Same as the four-argument navigate, with the Activity receiving the result.
     */
    public static void navigateForResult(Activity activity, String path, Bundle extras, int requestCode) {
        navigate(activity, path, extras, requestCode);
    }

    /**
     * A user without a token is sent to the login screen instead.
     */
    public static void navigateWithCheck(String path) {
        Context context = SdkHelper.instance.getContext();
        // An empty or null token opens RoutePaths.LOGIN, which is /unchina/login here; a token
        // with any content passes.
        navigate(TextUtils.isEmpty(UserUtils.getToken(context)) ? RoutePaths.LOGIN : path);
    }

    /**
     * requestCode >= 0 starts for a result (the context must then be an Activity).
     */
    public static void navigate(Context context, String path, Bundle extras, int requestCode) {
        // An unknown path, a null path and a class that fails to load all arrive here as null.
        Class<?> screen = find(path);
        if (screen == null) {
            // The log entry is the only sign of a failed route; callers get no return value to
            // check.
            LogUtils.error("Router: no screen for " + path);
            return;
        }
        // The top activity is tried first, so the new screen joins the current task without
        // FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = ActivityStackManager.getInstance().getTopActivity();
        }
        if (context == null) {
            context = SdkHelper.instance.getContext();
        }
        // As with ARouter, a routed screen always gets extras, empty when none are given.
        Intent intent = new Intent(context, screen).putExtras(extras != null ? extras : new Bundle());
        // A non-Activity context ignores requestCode, since no activity can receive the result.
        // Starting from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            // The -1 passed by the short overloads takes the plain startActivity path.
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
        // "/home/main" gives HomeActivity's class; "/nowhere" gives null before any class is
        // loaded.
        String name = path == null ? null : ROUTES.get(path);
        if (name == null) {
            return null;
        }
        try {
            // Class.forName loads the class by name on each call; a class absent from this build
            // yields null instead of an exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
