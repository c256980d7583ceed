package com.melsarel.calendar.details.activity;

import android.content.DialogInterface;

/** The unlock dialog was cancelled: it closes without paying. */
class UnlockDialogCancelListener implements DialogInterface.OnCancelListener {
    private final ReportActivity activity;

    UnlockDialogCancelListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.unlockDialog = null;
    }
}
