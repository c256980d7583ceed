package com.melsarel.calendar.home.activity;

import android.view.View;

import com.bratato.payment.model.PayData;
import com.melsarel.calendar.home.adapter.BaZiAdapter;

/**
 * OK of an unlock's success box: on the bazi screen it opens the unlocked report; on the edit
 * screen it submits the edit with the paid order's id.
 */
class UnlockConfirmListener implements View.OnClickListener {
    private final PayData.Result result;
    private final EditReportActivity editActivity;
    private final String orderId;

    UnlockConfirmListener(ChaBaZiActivity activity, PayData.Result result) {
        this.result = result;
        this.editActivity = null;
        this.orderId = null;
    }

    UnlockConfirmListener(EditReportActivity activity, String orderId) {
        this.result = null;
        this.editActivity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        if (editActivity != null) {
            editActivity.report.setOrder_id(orderId);
            editActivity.reportRepository.submitEdit(editActivity.reportCheckModel, editActivity.report);
        } else {
            openReport(result);
        }
    }

    /** Opens the report that the payment's params name. */
    static void openReport(PayData.Result result) {
        if (result.params != null && result.params.get("report_id") != null) {
            BaZiAdapter.openReport(String.valueOf(result.params.get("report_id")), Boolean.TRUE.equals(result.params.get("author")));
        }
    }
}
