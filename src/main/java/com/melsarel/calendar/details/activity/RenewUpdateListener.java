package com.melsarel.calendar.details.activity;

/** "立即更新" of the renew box: pays the renewal. */
class RenewUpdateListener extends PayRetryListener {

    RenewUpdateListener(ReportActivity activity) {
        super(activity);
    }
}
