/*
 * Exposes two layout ids from the app's R class under their own names.
 */
package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class LayoutRes {
    public static final int activity_login = R.layout.activity_login;
    public static final int activity_map = R.layout.activity_map;
}
