package com.melsarel.calendar.profile.activity;

import android.app.Activity;
import android.view.View;

import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.ActivityStackManager;

/** OK once the account is closed: the user is dropped, and the account screens close. */
class ConfirmAction implements View.OnClickListener {

    private final Activity activity;

    ConfirmAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserUtils.saveUser(null);
        ActivityStackManager.getInstance().finishActivity(JZUserInfoActivity.class);
        activity.finish();
    }
}
