/*
 * Gathers the layout resource ids of the list module's screens for accepting and sending schedule
 * invitations, the schedule recycle bin and the wallpaper list.
 */
package com.melsarel.calendar.list;

import com.melsarel.calendar.R;

/** The list module's layouts. */
public final class LayoutIds {
    public static final int activity_schedule_invite_accept = R.layout.activity_schedule_invite_accept;
    public static final int activity_schedule_invite_send = R.layout.activity_schedule_invite_send;
    public static final int activity_schedule_recycle = R.layout.activity_schedule_recycle;
    public static final int activity_wallpaper_list = R.layout.activity_wallpaper_list;
}
