package com.melsarel.calendar.details.activity;

import android.view.View;

/** OK of the load failure box: closes the report. */
class ReportFailureListener implements View.OnClickListener {
    private final ReportActivity activity;

    ReportFailureListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
