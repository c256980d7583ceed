package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class ColorRes {
    public static final int co_c1 = R.color.co_c1;
}
