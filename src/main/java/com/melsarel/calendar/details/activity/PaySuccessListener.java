package com.melsarel.calendar.details.activity;

import android.view.View;

/** OK of the paid box: reloads the report, now unlocked. */
class PaySuccessListener implements View.OnClickListener {
    private final ReportActivity activity;

    PaySuccessListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchReport();
    }
}
