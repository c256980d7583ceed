/*
 * Opens the report named in a payment result's params when its success dialog is confirmed.
 */
package com.melsarel.calendar.list.activity;

import android.view.View;

import com.bratato.payment.model.PayData;
import com.melsarel.calendar.home.adapter.BaZiAdapter;

/** OK of an unlock's success box: opens the unlocked report. */
class PayResultListener implements View.OnClickListener {
    private final PayData.Result payResult;

    PayResultListener(RecordActivity activity, PayData.Result payResult) {
        this.payResult = payResult;
    }

    @Override
    public void onClick(View v) {
        // With no params or no report_id the click does nothing; author counts only when it is the
        // Boolean true, so a missing value or a string opens the report as non-author.
        if (payResult.params != null && payResult.params.get("report_id") != null) {
            BaZiAdapter.openReport(String.valueOf(payResult.params.get("report_id")), Boolean.TRUE.equals(payResult.params.get("author")));
        }
    }
}
