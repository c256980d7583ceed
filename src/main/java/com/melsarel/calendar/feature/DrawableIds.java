/*
 * Re-exports one drawable id from the app's R class as a constant in this package.
 */
package com.melsarel.calendar.feature;

import com.melsarel.calendar.R;

public final class DrawableIds {
    public static final int icon_account_action = R.drawable.icon_account_action;
}
