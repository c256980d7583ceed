/*
 * Re-exports the binding background and the switch's open and closed drawable ids from R.
 */
package com.melsarel.calendar.profile;

import com.melsarel.calendar.R;

public final class ProfileDrawable {
    public static final int bind_bg = R.drawable.bind_bg;
    public static final int icon_item_switch_open = R.drawable.icon_item_switch_open;
    public static final int icon_item_switch_close = R.drawable.icon_item_switch_close;
}
