/*
 * Aliases of R.string values. Some constant names differ from their resource names, e.g. agree_and
 * is R.string.and_ and phone_empty is R.string.please_fill_in_the_phone_number.
 */
package com.melsarel.calendar.res;

import com.melsarel.calendar.R;

public final class Strings {
    public static final int get_code = R.string.get_code;
    public static final int user_protocol = R.string.protocol;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int agree_prefix = R.string.i_agree;
    public static final int agree_and = R.string.and_;
    public static final int phone_empty = R.string.please_fill_in_the_phone_number;
    public static final int phone_invalid = R.string.phone_number_format_incorrect;
    public static final int wechat_login_failed = R.string.wechat_login_failed;
}
