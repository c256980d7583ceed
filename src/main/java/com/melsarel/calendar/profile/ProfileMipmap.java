/*
 * Re-exports the default avatar's drawable resource id from R.
 */
package com.melsarel.calendar.profile;

import com.melsarel.calendar.R;

public final class ProfileMipmap {
    public static final int avatar_icon_default = R.drawable.avatar_icon_default;
}
