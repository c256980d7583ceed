package com.melsarel.calendar.home.activity;

import android.app.Activity;
import android.view.View;

/**
 * OK on a message box that ends the screen: closes it.
 */
class ConfirmListener implements View.OnClickListener {
    private final Activity activity;

    ConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
