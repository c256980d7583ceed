/*
 * Mirrors drawable and mipmap ids as constants, so home code reaches them through one class. Each
 * field holds the same int as its R entry.
 */
package com.melsarel.calendar.home;

/** The home module's images. */
public final class DrawableRes {
    /**
     * The two gift box states, the ended one and the open one.
     */
    public static final int icon_gift_end = R.drawable.icon_gift_end;
    public static final int icon_gift_open = R.drawable.icon_gift_open;
    /**
     * Icons for the three share targets.
     */
    public static final int icon_share_pyq = R.drawable.icon_share_pyq;
    public static final int icon_share_wechar = R.drawable.icon_share_wechar;
    public static final int icon_share_weibo = R.drawable.icon_share_weibo;
    /**
     * Unlike the rest, these three are taken from R.mipmap, not R.drawable.
     */
    public static final int up_1 = R.mipmap.up_1;
    public static final int up_2 = R.mipmap.up_2;
    public static final int up_3 = R.mipmap.up_3;
    /**
     * Tag background and link icon for schedules.
     */
    public static final int bg_schedule_tag = R.drawable.bg_schedule_tag;
    public static final int icon_schedule_link = R.drawable.icon_schedule_link;
    public static final int icon_user_placeholoder = R.drawable.icon_user_placeholoder;
    /**
     * Ten icons, icon_h1 to icon_h10, with the number in each name matching its resource.
     */
    public static final int icon_h1 = R.drawable.icon_h1;
    public static final int icon_h2 = R.drawable.icon_h2;
    public static final int icon_h3 = R.drawable.icon_h3;
    public static final int icon_h4 = R.drawable.icon_h4;
    public static final int icon_h5 = R.drawable.icon_h5;
    public static final int icon_h6 = R.drawable.icon_h6;
    public static final int icon_h7 = R.drawable.icon_h7;
    public static final int icon_h8 = R.drawable.icon_h8;
    public static final int icon_h9 = R.drawable.icon_h9;
    public static final int icon_h10 = R.drawable.icon_h10;
}
