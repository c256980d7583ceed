/*
 * Each field copies the layout id of the same name from the app's R class into this module
 * package.
 */
package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

/** The details module's layouts. */
public final class LayoutIds {
    public static final int activity_schedule_details = R.layout.activity_schedule_details;
    public static final int activity_report = R.layout.activity_report;
    public static final int activity_stars_details = R.layout.activity_stars_details;
    public static final int layout_daylight_layout = R.layout.layout_daylight_layout;
    public static final int layout_pop_catalog = R.layout.layout_pop_catalog;
}
