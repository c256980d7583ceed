package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class IdRes {
    public static final int send_code = R.id.send_code;
    public static final int input_phone_view = R.id.input_phone_view;
    public static final int input_code_view = R.id.input_code_view;
    public static final int protocol_cb = R.id.protocol_cb;
    public static final int login_btn = R.id.login_btn;
    public static final int root_layout = R.id.root_layout;
    public static final int close_img = R.id.close_img;
    public static final int wechar_login_view = R.id.wechar_login_view;
    public static final int google_login = R.id.google_login;
}
