package com.melsarel.calendar.unchina.activity;

import android.app.Activity;

/** OK on the failed Google login closes its screen without a result. */
class LoginFailedListener extends MessageConfirmListener {

    LoginFailedListener(Activity activity) {
        super(activity);
    }
}
