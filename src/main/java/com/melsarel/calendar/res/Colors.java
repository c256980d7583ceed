/*
 * Holds R.color.link_color as a static constant of this package.
 */
package com.melsarel.calendar.res;

import com.melsarel.calendar.R;

public final class Colors {
    public static final int link_color = R.color.link_color;
}
