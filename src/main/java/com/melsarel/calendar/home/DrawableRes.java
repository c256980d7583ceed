package com.melsarel.calendar.home;

/** The home module's images. */
public final class DrawableRes {
    public static final int up_1 = R.mipmap.up_1;
    public static final int up_2 = R.mipmap.up_2;
    public static final int up_3 = R.mipmap.up_3;
}
