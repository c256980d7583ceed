package com.melsarel.calendar.member.activity;

import android.view.View;

/** OK on the bind notice: picks the birth record to bind (request 67). */
class ConfirmBindListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    ConfirmBindListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JZImportReportActivity.launch(activity, 67);
    }
}
