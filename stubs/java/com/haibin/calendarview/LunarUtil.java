/*
 * Stand-in for LunarUtil of the haibin CalendarView library, which no registry serves: the two
 * conversions the app calls, handed on to the served Chinese calendar library (cn.6tail:lunar).
 */
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public final class LunarUtil {

    /** {lunar year, month, day, 1 when the month is a leap month else 0} of a solar date. */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getMonth() < 0 ? 1 : 0};
    }

    /** {solar year, month, day} of a lunar date; isLeap picks that year's leap month of this number. */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        Solar solar = Lunar.fromYmd(year, isLeap ? -month : month, day).getSolar();
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }
}
