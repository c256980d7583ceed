package com.melsarel.calendar.profile.activity;

import android.app.Activity;
import android.view.View;

import com.melsarel.calendar.common.util.UserUtils;

/** Logs out: the stored user is dropped and the account screen closes. */
class LogoutAction implements View.OnClickListener {

    private final Activity activity;

    LogoutAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserUtils.saveUser(null);
        activity.finish();
    }
}
