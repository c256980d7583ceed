package com.melsarel.calendar.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZInitEntity;
import com.melsarel.calendar.common.model.MemberInfoEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * App-wide state: login and VIP flags, the sync switches, the surprise texts, the default bazi
 * colours, the user's location (lat/lng/timezone) and the server's start-up config (JZInitEntity,
 * fetched once from ApiUrls.INIT_CONFIG and kept; its loaders below are one call under the
 * names the screens use, answering on the main thread, and not at all when the fetch fails).
 */
public class AppConfig {

    /** Colour of each earthly branch and heavenly stem by its element: water, earth, wood, fire, metal. */
    public static final Map<String, String> DEFAULT_BAZI_INFO = new HashMap<>();
    public static final Map<String, String> defaultBaziInfo = DEFAULT_BAZI_INFO;
    public static final Map<String, String> defaultBazi = DEFAULT_BAZI_INFO;

    static {
        String[] branches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥",
                "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
        String[] colors = {"#2F6FB5", "#A0782C", "#3E9A4C", "#3E9A4C", "#A0782C", "#D2452F",
                "#D2452F", "#A0782C", "#C9A227", "#C9A227", "#A0782C", "#2F6FB5",
                "#3E9A4C", "#3E9A4C", "#D2452F", "#D2452F", "#A0782C", "#A0782C", "#C9A227", "#C9A227", "#2F6FB5", "#2F6FB5"};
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
    private static JZInitEntity initEntity;

    public static void loadInitEntity(final ResultCallback<JZInitEntity> callback) {
        if (initEntity != null) {
            callback.onResult(initEntity);
            return;
        }
        HttpClient.request(ApiUrls.INIT_CONFIG, new HttpCallback<JZInitEntity>() {
            @Override
            protected void onSuccess(JZInitEntity data, int code) {
                initEntity = data;
                callback.onResult(data);
            }
        });
    }

    /**
     * Takes the logged-in user's member info (ApiUrls.MEMBER_INFO; null when logged out): isVip
     * while the membership runs, vipId non-zero once the user has been a member.
     */
    public static void setMember(MemberInfoEntity member) {
        isVip = member != null && member.getExpire_time() * 1000L >= System.currentTimeMillis();
        vipId = member == null || member.getExpire_time() == 0 ? 0 : 1;
    }

    public static void fetch(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static void fetchInfo(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static void fetchConfig(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static void requestInitEntity(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static void withConfig(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static void withUserEntity(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static void loadBaziInfo(ResultCallback<JZInitEntity> callback) {
        loadInitEntity(callback);
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The user's chosen location; with none, one in the device's time zone without coordinates.
     */
    public static AddressEntity getLocation() {
        AddressEntity selected = AddressBiz.getBySelected(true);
        if (selected != null) {
            return selected;
        }
        AddressEntity entity = new AddressEntity();
        TimeZone zone = TimeZone.getDefault();
        entity.setTimezone_id(zone.getID());
        entity.setTimezone(zone.getRawOffset() / 3600000);
        return entity;
    }

    /** The location sent with a request ("address"). */
    public static AddressEntity getAddress() {
        return getLocation();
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
