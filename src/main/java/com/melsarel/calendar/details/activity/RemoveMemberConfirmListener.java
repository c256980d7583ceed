package com.melsarel.calendar.details.activity;

import android.view.View;

/**
 * OK on 移除该成员: takes that member off the schedule; the screen then reloads it.
 */
class RemoveMemberConfirmListener implements View.OnClickListener {
    private final ScheduleDetailsActivity activity;
    private final String userId;

    RemoveMemberConfirmListener(ScheduleDetailsActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.removeMember(activity.schedule, userId);
    }
}
