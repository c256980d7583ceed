package com.melsarel.calendar.details.activity;

import android.view.View;

/** "暂不更新" of the renew box: the box closes and the report stays as it is. */
class RenewSkipListener implements View.OnClickListener {

    RenewSkipListener(ReportActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
