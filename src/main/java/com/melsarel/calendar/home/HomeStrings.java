/*
 * Mirrors the home module's string ids from the app's R class, one constant per string. Each holds
 * the same value as its R.string entry, so it can be passed anywhere a string resource id is
 * accepted.
 */
package com.melsarel.calendar.home;

import com.melsarel.calendar.R;

/** The home module's strings. */
public final class HomeStrings {
    /**
     * Titles and the warning used for schedules.
     */
    public static final int add_schedule = R.string.add_schedule;
    public static final int cannot_before_schedule = R.string.cannot_before_schedule;
    public static final int chabazi = R.string.chabazi;
    public static final int chahepan = R.string.chahepan;
    public static final int edit_schedule = R.string.edit_schedule;
    public static final int eye = R.string.eye;
    public static final int ji_yi_bi = R.string.ji_yi_bi;
    /**
     * Outcome messages for an unlock.
     */
    public static final int unlock_fail = R.string.unlock_fail;
    public static final int unlock_success = R.string.unlock_success;
    /**
     * Labels of the share targets.
     */
    public static final int wx_hy = R.string.wx_hy;
    public static final int wx_pyq = R.string.wx_pyq;
    public static final int xl_wb = R.string.xl_wb;
}
