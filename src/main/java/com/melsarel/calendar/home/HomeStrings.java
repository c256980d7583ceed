package com.melsarel.calendar.home;

import com.melsarel.calendar.R;

/** The home module's strings. */
public final class HomeStrings {
    public static final int ji_yi_bi = R.string.ji_yi_bi;
}
