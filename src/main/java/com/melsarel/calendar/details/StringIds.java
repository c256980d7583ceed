package com.melsarel.calendar.details;

import com.melsarel.calendar.R;

/** Strings of the match picker. */
public final class StringIds {
    public static final int ke_hepan_title = R.string.ke_hepan_title;
}
