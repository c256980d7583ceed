/*
 * Re-exports three layout ids from the app's R class as constants, under their own names, in this
 * package.
 */
package com.melsarel.calendar.feature;

import com.melsarel.calendar.R;

public final class LayoutIds {
    public static final int activity_account_list = R.layout.activity_account_list;
    public static final int activity_divination_list = R.layout.activity_divination_list;
    public static final int activity_order_list = R.layout.activity_order_list;
}
