package com.melsarel.calendar.profile.activity;

import android.app.Activity;

/** OK on "already the newest version": the box closes. */
class ConfirmListener extends CancelListener {

    ConfirmListener(Activity activity) {
        super(activity);
    }
}
