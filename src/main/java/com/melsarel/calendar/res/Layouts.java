package com.melsarel.calendar.res;

import com.melsarel.calendar.R;

/** The china flavour's layouts; its login layout is china_activity_login here, beside the overseas one. */
public final class Layouts {
    public static final int activity_login = R.layout.china_activity_login;
}
