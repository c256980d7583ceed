package com.melsarel.calendar.home.utils;

import com.nlf.calendar.LunarYear;

/** Lunar calendar facts, from the Chinese calendar library (cn.6tail:lunar). */
public class LunarCalendarUtils {

    /** The leap month of a lunar year, 0 when it has none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }
}
