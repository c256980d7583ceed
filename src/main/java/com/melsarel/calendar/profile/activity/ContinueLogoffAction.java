package com.melsarel.calendar.profile.activity;

import android.view.View;

/** Going on past the warning that coins or reports will be lost: the final confirmation. */
class ContinueLogoffAction implements View.OnClickListener {

    private final JZLogoffActivity activity;

    ContinueLogoffAction(JZLogoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog();
    }
}
