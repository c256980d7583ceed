package com.melsarel.calendar.list;

import com.melsarel.calendar.R;

/** The list module's images. */
public final class DrawableIds {
    public static final int icon_schedule_link = R.drawable.icon_schedule_link;
}
