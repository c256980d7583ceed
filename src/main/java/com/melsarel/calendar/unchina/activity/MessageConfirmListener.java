package com.melsarel.calendar.unchina.activity;

import android.app.Activity;
import android.view.View;

/** OK on the logged-in message closes the login screen. */
class MessageConfirmListener implements View.OnClickListener {

    private final Activity activity;

    MessageConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
