/*
 * Exposes color resource ids from the app's R class as constants in this package, keeping the
 * resource names as they stand, so module code can refer to them here.
 */
package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class ColorRes {
    public static final int co_c1 = R.color.co_c1;
    public static final int co_0066CC = R.color.co_0066CC;
    public static final int co_333 = R.color.co_333;
    public static final int colorWhite = R.color.colorWhite;
    public static final int co_E1F5FE = R.color.co_E1F5FE;
    public static final int co_F1F8E9 = R.color.co_F1F8E9;
    public static final int co_F8F8F8 = R.color.co_F8F8F8;
    public static final int co_FFEBEE = R.color.co_FFEBEE;
    public static final int co_FFF3E0 = R.color.co_FFF3E0;
    public static final int co_eee = R.color.co_eee;
    public static final int co_fff9c4 = R.color.co_fff9c4;
}
