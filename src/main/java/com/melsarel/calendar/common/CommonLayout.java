/*
 * Re-exports the common action bar layout's resource id from this package's own class.
 */
package com.melsarel.calendar.common;

public final class CommonLayout {
    public static final int common_action_bar = R.layout.common_action_bar;
}
