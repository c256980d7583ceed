package com.melsarel.calendar.list.activity;

import android.view.View;

/**
 * OK on the message that the invites could not be sent: closes the invite screen.
 */
class SendMessageListener implements View.OnClickListener {
    private final ScheduleInviteSendActivity activity;

    SendMessageListener(ScheduleInviteSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
