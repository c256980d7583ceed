package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.permission.PermissionRequest;

/**
 * Location granted: the weather of the feed is fetched again for where the user is.
 */
public class LocationPermissionCallback implements PermissionRequest.Callback {

    private final HomeActivity activity;

    public LocationPermissionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.handleEvent(546, null);
    }
}
