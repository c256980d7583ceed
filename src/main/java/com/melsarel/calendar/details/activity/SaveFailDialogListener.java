package com.melsarel.calendar.details.activity;

import android.view.View;

/** The OK of the load-failure box: closes the page. */
class SaveFailDialogListener implements View.OnClickListener {
    private final JZWallpaperActivity activity;

    SaveFailDialogListener(JZWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
