package com.melsarel.calendar.profile.activity;

import android.view.View;

/** "Download now" on the new-version box: downloads the new version's APK. */
class DownloadListener implements View.OnClickListener {

    private final SettingActivity activity;

    DownloadListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadDialog.download();
    }
}
