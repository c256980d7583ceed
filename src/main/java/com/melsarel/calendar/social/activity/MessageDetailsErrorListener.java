package com.melsarel.calendar.social.activity;

import android.app.Activity;
import android.view.View;

/** OK on a message screen's error box closes the screen. */
class MessageDetailsErrorListener implements View.OnClickListener {

    private final Activity activity;

    MessageDetailsErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
