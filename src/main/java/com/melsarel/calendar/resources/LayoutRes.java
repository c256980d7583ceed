/*
 * Holds R.layout.item_member_type_radio as a static constant.
 */
package com.melsarel.calendar.resources;

import com.melsarel.calendar.R;

public final class LayoutRes {
    public static final int item_member_type_radio = R.layout.item_member_type_radio;
}
