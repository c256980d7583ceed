/*
 * Mirrors the home module's layout ids from the app's R class, so home code can inflate them
 * through one holder. Each field has the same value as its R.layout entry.
 */
package com.melsarel.calendar.home;

import com.melsarel.calendar.R;

/** The home module's layouts. */
public final class HomeLayouts {
    /**
     * Layouts for whole screens.
     */
    public static final int activity_add_account = R.layout.activity_add_account;
    public static final int activity_divination_home = R.layout.activity_divination_home;
    public static final int activity_divination_report = R.layout.activity_divination_report;
    public static final int activity_eye = R.layout.activity_eye;
    public static final int activity_gift = R.layout.activity_gift;
    public static final int activity_home = R.layout.activity_home;
    public static final int activity_image = R.layout.activity_image;
    /**
     * The pieces that make up the home fragment: the fragment itself, its bars, floating view,
     * menu and navigation.
     */
    public static final int fragment_home = R.layout.fragment_home;
    public static final int fragment_home_actionbar = R.layout.fragment_home_actionbar;
    public static final int fragment_home_appbar = R.layout.fragment_home_appbar;
    public static final int fragment_home_floating = R.layout.fragment_home_floating;
    public static final int fragment_home_menu = R.layout.fragment_home_menu;
    public static final int fragment_home_nav = R.layout.fragment_home_nav;
    /**
     * Row layouts used by lists.
     */
    public static final int home_item = R.layout.home_item;
    public static final int item_surprise = R.layout.item_surprise;
    /**
     * Schedule and calendar screens, and the calendar's week bar.
     */
    public static final int activity_add_schedule = R.layout.activity_add_schedule;
    public static final int activity_edit_schedule = R.layout.activity_edit_schedule;
    public static final int activity_jzcalendar = R.layout.activity_jzcalendar;
    public static final int item_jz_week_bar = R.layout.item_jz_week_bar;
    /**
     * Bazi and hepan screens.
     */
    public static final int activity_bazi = R.layout.activity_bazi;
    public static final int activity_hepan = R.layout.activity_hepan;
}
