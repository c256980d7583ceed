/*
 * Static final aliases of R.id values, each equal to the R.id field of the same name, so code can
 * name these views through this class.
 */
package com.melsarel.calendar.res;

import com.melsarel.calendar.R;

public final class Ids {
    public static final int send_code = R.id.send_code;
    public static final int phone_input = R.id.phone_input;
    public static final int code_input = R.id.code_input;
    public static final int agree_checkbox = R.id.agree_checkbox;
    public static final int login_button = R.id.login_button;
    public static final int content_layout = R.id.content_layout;
    public static final int back = R.id.back;
    public static final int wechat_login = R.id.wechat_login;
}
