package com.melsarel.calendar.home.activity;

import android.view.View;

/**
 * "暂时不要" on the notification prompt: the box closes and nothing else happens; the prompt comes
 * back on a later start that asks again.
 */
public class NotificationPromptDismiss implements View.OnClickListener {

    public NotificationPromptDismiss(HomeActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
