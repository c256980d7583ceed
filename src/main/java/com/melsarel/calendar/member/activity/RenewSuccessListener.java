package com.melsarel.calendar.member.activity;

import android.view.View;

/** OK on the renewal box: shows the new expiry. */
class RenewSuccessListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    RenewSuccessListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateMemberUi();
    }
}
