package com.melsarel.calendar.details.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** Opens the app's settings, where the denied storage permission can be granted. */
class PermissionSettingsListener implements View.OnClickListener {
    private final ReportActivity activity;

    PermissionSettingsListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
