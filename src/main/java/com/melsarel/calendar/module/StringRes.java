/*
 * Exposes string ids from the app's R class for the login flow: phone-number prompts, agreement
 * wording, the code button and login failure. Each keeps the name of its resource.
 */
package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class StringRes {
    public static final int please_fill_in_the_phone_number = R.string.please_fill_in_the_phone_number;
    public static final int phone_number_format_incorrect = R.string.phone_number_format_incorrect;
    public static final int protocol = R.string.protocol;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int i_agree = R.string.i_agree;
    public static final int and_ = R.string.and_;
    public static final int get_code = R.string.get_code;
    public static final int wechat_login_failed = R.string.wechat_login_failed;
}
