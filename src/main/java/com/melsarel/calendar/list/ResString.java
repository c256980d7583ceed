/*
 * Re-exports the string resource ids the list module shows for joining and sending schedule
 * invitations, deleting and recycling schedules and the invite list's title, each equal to the
 * app's R.string value of the same name.
 */
package com.melsarel.calendar.list;

import com.melsarel.calendar.R;

/** The list module's strings. */
public final class ResString {
    public static final int added = R.string.added;
    public static final int agree_join = R.string.agree_join;
    public static final int del_schedule_hint = R.string.del_schedule_hint;
    public static final int invite_user_list_action_title = R.string.invite_user_list_action_title;
    public static final int schedule_invite = R.string.schedule_invite;
    public static final int schedule_recycle = R.string.schedule_recycle;
}
