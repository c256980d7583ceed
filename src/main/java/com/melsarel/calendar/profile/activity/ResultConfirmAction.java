package com.melsarel.calendar.profile.activity;

import android.view.View;

/** OK on a change's message box: the account screen shows the stored user again. */
class ResultConfirmAction implements View.OnClickListener {

    private final JZUserInfoActivity activity;

    ResultConfirmAction(JZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshBindState();
    }
}
