package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class ColorRes {
    public static final int co_c1 = R.color.co_c1;
    public static final int co_0066CC = R.color.co_0066CC;
    public static final int co_333 = R.color.co_333;
    public static final int colorWhite = R.color.colorWhite;
}
