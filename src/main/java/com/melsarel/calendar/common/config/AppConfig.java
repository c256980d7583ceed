package com.melsarel.calendar.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * App-wide state: login and VIP flags, the sync switches, the surprise texts, the default bazi
 * colours and the user's location (lat/lng/timezone).
 */
public class AppConfig {

    /** Colour of each earthly branch by its element: water, earth, wood, fire, metal. */
    public static final Map<String, String> DEFAULT_BAZI_INFO = new HashMap<>();
    public static final Map<String, String> defaultBaziInfo = DEFAULT_BAZI_INFO;
    public static final Map<String, String> defaultBazi = DEFAULT_BAZI_INFO;

    static {
        String[] branches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
        String[] colors = {"#2F6FB5", "#A0782C", "#3E9A4C", "#3E9A4C", "#A0782C", "#D2452F",
                "#D2452F", "#A0782C", "#C9A227", "#C9A227", "#A0782C", "#2F6FB5"};
        for (int i = 0; i < branches.length; i++) {
            DEFAULT_BAZI_INFO.put(branches[i], colors[i]);
        }
    }

    public static boolean loggedIn;
    public static boolean isLoggedIn;
    public static boolean isVip;
    public static int vipId;
    public static int userReportCount;
    public static boolean syncStopped;
    public static boolean syncScheduleEnabled;
    public static List<String> surpriseTexts = new ArrayList<>();

    static {
        Context context = SdkHelper.instance.getContext();
        if (context != null) {
            loggedIn = isLoggedIn = !TextUtils.isEmpty(UserUtils.getToken(context));
            syncScheduleEnabled = SpUtils.get(context, "SyncScheduleSwitch", false);
        }
    }

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The user's chosen location; with none, one in the device's time zone without coordinates.
     */
    public static AddressEntity getLocation() {
        AddressEntity entity = new AddressEntity();
        TimeZone zone = TimeZone.getDefault();
        entity.setTimezone_id(zone.getID());
        entity.setTimezone(zone.getRawOffset() / 3600000);
        return entity;
    }

    public double getLat() {
        return getLocation().getLat();
    }

    public double getLng() {
        return getLocation().getLng();
    }

    /** Hours east of UTC, e.g. 8 for Beijing. */
    public int getTimezone() {
        return getLocation().getTimezone();
    }

    public String getTimezone_id() {
        return getLocation().getTimezone_id();
    }
}
