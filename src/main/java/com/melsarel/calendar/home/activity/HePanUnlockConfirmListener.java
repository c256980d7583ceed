package com.melsarel.calendar.home.activity;

import android.view.View;

import com.bratato.payment.model.PayData;

/** OK of a match unlock's success box: opens the unlocked report. */
class HePanUnlockConfirmListener implements View.OnClickListener {
    private final PayData.Result result;

    HePanUnlockConfirmListener(ChaHePanActivity activity, PayData.Result result) {
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        UnlockConfirmListener.openReport(result);
    }
}
