package com.melsarel.calendar.home;

import com.melsarel.calendar.R;

/** The home module's layouts. */
public final class HomeLayouts {
    public static final int activity_add_account = R.layout.activity_add_account;
}
