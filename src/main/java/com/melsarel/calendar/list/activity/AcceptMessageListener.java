/*
 * Ends the invite-accept screen once the user acknowledges the join result.
 */
package com.melsarel.calendar.list.activity;

import android.app.Activity;
import android.view.View;

/**
 * OK on the answer to joining: closes the invite.
 */
class AcceptMessageListener implements View.OnClickListener {
    private final ScheduleInviteAcceptActivity activity;

    AcceptMessageListener(ScheduleInviteAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before finish so the screen that started this one receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
