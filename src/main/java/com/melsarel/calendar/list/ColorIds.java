/*
 * Re-exports two of the app's colour resource ids for the list module's code.
 */
package com.melsarel.calendar.list;

import com.melsarel.calendar.R;

/** The list module's colours. */
public final class ColorIds {
    public static final int co_0066CC = R.color.co_0066CC;
    public static final int co_333 = R.color.co_333;
}
