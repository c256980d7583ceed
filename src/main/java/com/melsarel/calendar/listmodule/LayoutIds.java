/*
 * Holds layout resource ids from R as constants, so list module code names them through one class.
 */
package com.melsarel.calendar.listmodule;

import com.melsarel.calendar.R;

/** The list module's layouts. */
public final class LayoutIds {
    public static final int activity_my_schedule = R.layout.activity_my_schedule;
    public static final int item_schedule = R.layout.item_schedule;
    public static final int activity_record = R.layout.activity_record;
}
