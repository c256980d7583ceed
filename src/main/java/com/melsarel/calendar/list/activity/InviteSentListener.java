package com.melsarel.calendar.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * OK after the invites went out: back to the schedule, which reloads (its id as "cid").
 */
class InviteSentListener implements View.OnClickListener {
    private final ScheduleInviteSendActivity activity;

    InviteSentListener(ScheduleInviteSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("cid", activity.schedule.getId()));
        activity.finish();
    }
}
