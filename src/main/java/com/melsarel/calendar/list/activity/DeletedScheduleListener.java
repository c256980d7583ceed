/*
 * Closes the invite-accept screen without setting a result once the user acknowledges that the
 * schedule is gone.
 */
package com.melsarel.calendar.list.activity;

import android.view.View;

/**
 * OK on 该日程已被删除: closes the invite.
 */
class DeletedScheduleListener implements View.OnClickListener {
    private final ScheduleInviteAcceptActivity activity;

    DeletedScheduleListener(ScheduleInviteAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
