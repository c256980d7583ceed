package com.melsarel.calendar.member.activists;

import android.view.View;

/** OK on the welcome of a new member: picks the birth record to bind (request 67). */
class VipWelcomeListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    VipWelcomeListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JZImportReportActivity.launch(activity, 67);
    }
}
