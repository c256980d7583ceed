/*
 * Re-exports drawable resource ids from this package's own class. They are twenty numbered face
 * images with their background, the share-sheet icons and a timer text icon.
 */
package com.melsarel.calendar.common;

public final class DrawableRes {
    /**
     * Numbered without gaps from face_0 to face_19; face_bg is not part of that run.
     */
    public static final int face_0 = R.drawable.face_0;
    public static final int face_1 = R.drawable.face_1;
    public static final int face_2 = R.drawable.face_2;
    public static final int face_3 = R.drawable.face_3;
    public static final int face_4 = R.drawable.face_4;
    public static final int face_5 = R.drawable.face_5;
    public static final int face_6 = R.drawable.face_6;
    public static final int face_7 = R.drawable.face_7;
    public static final int face_8 = R.drawable.face_8;
    public static final int face_9 = R.drawable.face_9;
    public static final int face_10 = R.drawable.face_10;
    public static final int face_11 = R.drawable.face_11;
    public static final int face_12 = R.drawable.face_12;
    public static final int face_13 = R.drawable.face_13;
    public static final int face_14 = R.drawable.face_14;
    public static final int face_15 = R.drawable.face_15;
    public static final int face_16 = R.drawable.face_16;
    public static final int face_17 = R.drawable.face_17;
    public static final int face_18 = R.drawable.face_18;
    public static final int face_19 = R.drawable.face_19;
    public static final int face_bg = R.drawable.face_bg;
    /**
     * Share-sheet icons. ShareButtonClickListener passes icon_share_weibo for its Weibo entry,
     * paired with StringRes.xl_wb.
     */
    public static final int icon_share_download = R.drawable.icon_share_download;
    public static final int icon_share_wechar = R.drawable.icon_share_wechar;
    public static final int icon_share_pyq = R.drawable.icon_share_pyq;
    public static final int icon_share_weibo = R.drawable.icon_share_weibo;
    public static final int icon_timer_text = R.drawable.icon_timer_text;
}
