package com.melsarel.calendar.common.utils;

import com.melsarel.calendar.common.database.entity.home.JZHomeVIPTrendEntity;

/**
 * Texts about a day of the home date strip.
 */
public class DayInfoUtils {

    /**
     * The day's luck label. With a member's own figures for the day: 吉 when their good value
     * outweighs the bad one (as shares of their scales, when set), 凶 when the bad one does, else
     * 平. Without them, the day's luck: 吉 for luck 1, else 凶.
     */
    public static String buildLuckText(String day, int luck, float good, float goodScale, float bad, float badScale,
            JZHomeVIPTrendEntity vip) {
        if (vip == null) {
            return luck == 1 ? "吉" : "凶";
        }
        float goodShare = vip.good_scale > 0 ? vip.good / vip.good_scale : vip.good;
        float badShare = vip.bad_scale > 0 ? vip.bad / vip.bad_scale : vip.bad;
        if (goodShare == badShare) {
            return "平";
        }
        return goodShare > badShare ? "吉" : "凶";
    }
}
