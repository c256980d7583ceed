/*
 * Exposes the co_c1 colour resource id as a constant of this package.
 */
package com.melsarel.calendar.common;

public final class ColorRes {
    public static final int co_c1 = R.color.co_c1;
}
