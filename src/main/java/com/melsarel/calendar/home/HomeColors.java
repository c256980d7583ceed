package com.melsarel.calendar.home;

/** The home module's colours. */
public final class HomeColors {
    public static final int co_0066CC = R.color.co_0066CC;
    public static final int co_333 = R.color.co_333;
}
