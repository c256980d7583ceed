package com.melsarel.calendar.home;

/** The home module's string arrays. */
public final class ArrayResIds {
    public static final int chinese_week_string_array = R.array.chinese_week_string_array;
}
