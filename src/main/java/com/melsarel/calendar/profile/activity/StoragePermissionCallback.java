package com.melsarel.calendar.profile.activity;

import android.app.Activity;
import android.content.Intent;

import com.melsarel.calendar.common.permission.PermissionRequest;

/** With storage access granted, opens the gallery to pick the avatar (request 100). */
class StoragePermissionCallback implements PermissionRequest.Callback {

    private final Activity activity;

    StoragePermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 100);
    }
}
