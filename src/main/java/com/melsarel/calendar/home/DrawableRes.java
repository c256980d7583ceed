package com.melsarel.calendar.home;

/** The home module's images. */
public final class DrawableRes {
    public static final int up_1 = R.mipmap.up_1;
    public static final int up_2 = R.mipmap.up_2;
    public static final int up_3 = R.mipmap.up_3;
    public static final int bg_schedule_tag = R.drawable.bg_schedule_tag;
    public static final int icon_schedule_link = R.drawable.icon_schedule_link;
    public static final int icon_user_placeholoder = R.drawable.icon_user_placeholoder;
}
