/*
 * Collects the view id constants that the list module's screens use, each equal to the app's R.id
 * value of the same name, so that code in this module can refer to its views through one class.
 * The ids cover the invitation, recycle-bin and schedule list screens, such as buttons, dividers
 * and text rows.
 */
package com.melsarel.calendar.list;

import com.melsarel.calendar.R;

/** The list module's view ids. */
public final class ResId {
    public static final int agree_btn = R.id.agree_btn;
    public static final int all_check_btn = R.id.all_check_btn;
    public static final int avatar_recy = R.id.avatar_recy;
    public static final int back_layout = R.id.back_layout;
    public static final int bottom_menu_layout = R.id.bottom_menu_layout;
    public static final int clock_bazi_tv = R.id.clock_bazi_tv;
    public static final int clock_tv = R.id.clock_tv;
    public static final int content_divider = R.id.content_divider;
    public static final int content_tv = R.id.content_tv;
    public static final int date_tv = R.id.date_tv;
    public static final int del_btn = R.id.del_btn;
    public static final int edit_view = R.id.edit_view;
    public static final int link_divider = R.id.link_divider;
    public static final int link_layout = R.id.link_layout;
    public static final int link_tv = R.id.link_tv;
    public static final int location_divider = R.id.location_divider;
    public static final int location_layout = R.id.location_layout;
    public static final int location_tv = R.id.location_tv;
    public static final int no_content_tv = R.id.no_content_tv;
    public static final int ok_btn = R.id.ok_btn;
    public static final int recy_view = R.id.recy_view;
    public static final int title_tv = R.id.title_tv;
    public static final int users_count_tv = R.id.users_count_tv;
}
