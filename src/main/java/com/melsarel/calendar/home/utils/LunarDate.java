package com.melsarel.calendar.home.utils;

import com.nlf.calendar.Lunar;

/** A lunar date and its Chinese text, e.g. "庚午年四月廿三". */
public class LunarDate {
    private final Lunar lunar;

    public LunarDate(int year, int month, int day, boolean leap) {
        lunar = Lunar.fromYmd(year, leap ? -month : month, day);
    }

    public String getDisplayText() {
        return lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }
}
