package com.melsarel.calendar.profile.activity;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

/** Asks for the location permissions; back on the screen, the place of the last location is added. */
class LocationHintConfirmCallback implements View.OnClickListener {
    private final JZAddressMgrActivity activity;

    LocationHintConfirmCallback(JZAddressMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationRequested = true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
