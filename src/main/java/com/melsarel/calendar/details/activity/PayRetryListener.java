package com.melsarel.calendar.details.activity;

import android.view.View;

/** Pays for the report again (retry after a failed payment, or the renewal). */
class PayRetryListener implements View.OnClickListener {
    private final ReportActivity activity;

    PayRetryListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPayment();
    }
}
