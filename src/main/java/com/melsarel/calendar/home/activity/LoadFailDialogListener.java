package com.melsarel.calendar.home.activity;

import android.app.Activity;
import android.view.View;

/** The OK of a box after which the page is done: closes it. */
class LoadFailDialogListener implements View.OnClickListener {
    private final Activity activity;

    LoadFailDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
