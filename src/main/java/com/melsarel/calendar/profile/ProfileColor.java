/*
 * Re-exports four color resource ids from the app's R class for profile code.
 */
package com.melsarel.calendar.profile;

import com.melsarel.calendar.R;

public final class ProfileColor {
    public static final int co_333 = R.color.co_333;
    public static final int co_80 = R.color.co_80;
    public static final int co_ed3a40 = R.color.co_ed3a40;
    public static final int co_f44336 = R.color.co_f44336;
}
