/*
 * Each constant repeats the drawable id of the same name from the app's R class. Module code reads
 * these images from here instead of importing R directly, and the names are kept unchanged,
 * spelling included.
 */
package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

/** The details module's images. */
public final class DrawableRes {
    public static final int icon_schedule_cancel_comple = R.drawable.icon_schedule_cancel_comple;
    public static final int icon_schedule_comple = R.drawable.icon_schedule_comple;
    public static final int icon_schedule_link = R.drawable.icon_schedule_link;
    public static final int icon_share_wechar = R.drawable.icon_share_wechar;
    public static final int icon_map_mark = R.drawable.icon_map_mark;
    public static final int icon_star_default_avatar = R.drawable.icon_star_default_avatar;
    public static final int report_share_pop_a = R.drawable.report_share_pop_a;
    public static final int report_share_pop_b = R.drawable.report_share_pop_b;
}
