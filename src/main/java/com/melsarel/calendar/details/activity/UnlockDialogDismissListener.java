package com.melsarel.calendar.details.activity;

import android.content.DialogInterface;

/** The unlock dialog closed: unless it was cancelled, the unlock is paid for. */
class UnlockDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ReportActivity activity;

    UnlockDialogDismissListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.unlockDialog != null) {
            activity.unlockDialog = null;
            activity.startPayment();
        }
    }
}
