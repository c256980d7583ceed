package com.melsarel.calendar.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.KvBiz;
import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.database.biz.TrendBiz;
import com.melsarel.calendar.common.database.entity.kv.KvType;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The logged-in user, kept as JSON under "user" in the app's preferences (a null user is logged
 * out), plus the small date, hour and money texts the screens show next to it.
 */
public class UserUtils {

    private static final String KEY_USER = "user";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String WEEKDAYS = "日一二三四五六";
    private static final UserUtils INSTANCE = new UserUtils();

    public static UserUtils getInstance() {
        return INSTANCE;
    }

    public static void check() {
    }

    public static void prepare() {
    }

    public static void checkUserState() {
    }

    public static void saveUser(JZUserEntity user) {
        Context context = SdkHelper.instance.getContext();
        if (user == null) {
            SpUtils.remove(context, KEY_USER);
            AppConfig.setMember(null);
            // home and the widgets fetch the trend (a member's own too) and the schedules again
            // for whoever comes next
            TrendBiz.deleteAll();
            KvBiz.delete(KvType.TREND_VIP);
            ScheduleBiz.deleteAll();
        } else {
            SpUtils.put(context, KEY_USER, JsonUtils.toJson(user));
        }
        AppConfig.loggedIn = AppConfig.isLoggedIn = user != null && !TextUtils.isEmpty(user.token);
    }

    public static JZUserEntity getUser(Context context) {
        String json = SpUtils.get(context, KEY_USER, "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, JZUserEntity.class);
    }

    public static JZUserEntity getLoginUser(Context context) {
        return getUser(context);
    }

    /** The user's token, "" when nobody is logged in. */
    public static String getToken(Context context) {
        JZUserEntity user = getUser(context);
        return user == null || user.token == null ? "" : user.token;
    }

    /** The user's id, "" when nobody is logged in. */
    public static String getUid(Context context) {
        JZUserEntity user = getUser(context);
        return user == null || user.id == null ? "" : user.id;
    }

    public static String getUserId(Context context) {
        return getUid(context);
    }

    /** The earthly branch of an hour: 23 and 0 are 子, 1 and 2 are 丑, ... */
    public static String getShichen(int hour) {
        return String.valueOf(BRANCHES.charAt(((hour + 1) / 2) % 12));
    }

    public static String getHourName(int hour) {
        return getShichen(hour);
    }

    public static String getClockKey(int hour) {
        return getShichen(hour);
    }

    /** "星期三" for a "yyyy-MM-dd" date, "" when it does not parse. */
    public static String getWeekday(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            return "星期" + WEEKDAYS.charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** The lunar date of a solar one, e.g. 2026-2-17 gives "正月初一". */
    public static String getLunarDate(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /** Yuan with two decimals, e.g. 12.5 gives "12.50". */
    public static String formatMoney(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }

    /**
     * Time left until a schedule (epoch seconds): days for an all-day one ("今天", "明天",
     * "3天后"), else minutes, hours or days; "" once it has begun.
     */
    public static String getCountdown(long timestamp, boolean allDay) {
        long now = System.currentTimeMillis();
        if (allDay) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long days = Math.floorDiv(timestamp * 1000 - today.getTimeInMillis(), 86400000L);
            return days < 0 ? "" : days == 0 ? "今天" : days == 1 ? "明天" : days + "天后";
        }
        long minutes = (timestamp * 1000 - now) / 60000;
        if (minutes < 0) {
            return "";
        }
        if (minutes < 60) {
            return minutes + "分钟后";
        }
        return minutes < 1440 ? minutes / 60 + "小时后" : minutes / 1440 + "天后";
    }
}
