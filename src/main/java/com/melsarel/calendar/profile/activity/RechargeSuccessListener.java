package com.melsarel.calendar.profile.activity;

import android.view.View;

/** OK on the recharge success box: closes the recharge page. */
class RechargeSuccessListener implements View.OnClickListener {
    private final RechargeActivity activity;

    RechargeSuccessListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
