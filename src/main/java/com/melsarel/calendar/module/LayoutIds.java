package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

/** The details module's layouts. */
public final class LayoutIds {
    public static final int activity_schedule_details = R.layout.activity_schedule_details;
}
