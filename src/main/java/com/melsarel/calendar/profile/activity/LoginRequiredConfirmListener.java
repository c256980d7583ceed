package com.melsarel.calendar.profile.activity;

import android.app.Activity;
import android.view.View;

import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;

/** OK on "please log in first": the login screen opens in place of this one. */
class LoginRequiredConfirmListener implements View.OnClickListener {

    private final Activity activity;

    LoginRequiredConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Router.navigate(activity, RoutePaths.LOGIN, null);
        activity.finish();
    }
}
