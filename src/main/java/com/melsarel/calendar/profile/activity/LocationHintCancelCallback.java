package com.melsarel.calendar.profile.activity;

import android.view.View;

/** Without the location, the user picks a place instead. */
class LocationHintCancelCallback implements View.OnClickListener {
    private final JZAddressMgrActivity activity;

    LocationHintCancelCallback(JZAddressMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCurrentLocation();
    }
}
