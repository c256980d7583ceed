/*
 * Re-exports the app's layout ids as constants in this package.
 */
package com.melsarel.calendar.details;

import com.melsarel.calendar.R;

/** Layouts of the match picker. */
public final class LayoutIds {
    public static final int activity_ke_he_pan = R.layout.activity_ke_he_pan;
    public static final int activity_wallpaper = R.layout.activity_wallpaper;
}
