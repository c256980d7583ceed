package com.melsarel.calendar.details.activity;

/** OK of the share box shown once the storage permission was granted: the share sheet. */
class GrantedShareConfirmListener extends ShareConfirmListener {

    GrantedShareConfirmListener(ReportActivity activity) {
        super(activity);
    }
}
