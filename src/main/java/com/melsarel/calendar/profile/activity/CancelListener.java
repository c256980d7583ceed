package com.melsarel.calendar.profile.activity;

import android.app.Activity;
import android.view.View;

/** A version box's button that only closes it (the box closes itself before its listener runs). */
class CancelListener implements View.OnClickListener {

    CancelListener(Activity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
