/*
 * Each constant repeats the string id of the same name from the app's R class. This lets module
 * code reach prompts, report titles and unlock results through this package. The odd resource
 * names are kept as they stand.
 */
package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

/** The details module's strings. */
public final class StringIds {
    public static final int del_schedule_hint = R.string.del_schedule_hint;
    public static final int exit_schedule_hint = R.string.exit_schedule_hint;
    public static final int invite_wx_hy = R.string.invite_wx_hy;
    public static final int bazi_report = R.string.bazi_report;
    public static final int hepan_report = R.string.hepan_report;
    public static final int permission_hint = R.string.permission_hint;
    public static final int refresh = R.string.refresh;
    public static final int report_loading_failure_hint_2 = R.string.report_loading_failure_hint_2;
    public static final int stars_info_failure = R.string.stars_info_failure;
    public static final int unlock_fail = R.string.unlock_fail;
    public static final int unlock_success = R.string.unlock_success;
}
