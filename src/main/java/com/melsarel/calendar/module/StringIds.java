package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

/** The details module's strings. */
public final class StringIds {
    public static final int del_schedule_hint = R.string.del_schedule_hint;
    public static final int exit_schedule_hint = R.string.exit_schedule_hint;
    public static final int invite_wx_hy = R.string.invite_wx_hy;
}
