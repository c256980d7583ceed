/*
 * Re-exports the string resource ids that profile code uses, each constant holding its R.string
 * value. They cover the app name, account binding, copying, weather, log off and logout, phone
 * number checks, and recharge results, giving profile code a single place to reach them.
 */
package com.melsarel.calendar.profile;

import com.melsarel.calendar.R;

public final class ProfileString {
    public static final int app_name = R.string.app_name;
    public static final int bind = R.string.bind;
    public static final int bind_account = R.string.bind_account;
    public static final int bound = R.string.bound;
    public static final int copy_success = R.string.copy_success;
    public static final int hint_weather = R.string.hint_weather;
    public static final int logoff = R.string.logoff;
    public static final int logout_hint = R.string.logout_hint;
    public static final int phone_number_format_incorrect = R.string.phone_number_format_incorrect;
    public static final int please_fill_in_the_phone_number = R.string.please_fill_in_the_phone_number;
    public static final int recharge_fail = R.string.recharge_fail;
    public static final int recharge_success = R.string.recharge_success;
}
