/*
 * Holds string resource ids from R as constants for the list module's screens and messages.
 */
package com.melsarel.calendar.listmodule;

import com.melsarel.calendar.R;

/** The list module's strings. */
public final class ResString {
    public static final int del_schedule_hint = R.string.del_schedule_hint;
    public static final int my_schedule = R.string.my_schedule;
    public static final int unlock_fail = R.string.unlock_fail;
    public static final int unlock_success = R.string.unlock_success;
}
