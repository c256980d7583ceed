/*
 * Permission callback for saving. On grant it writes activity.wallpaperBitmap to the gallery
 * through ImageSaver and shows a success or failure box; on denial it only hides the loading
 * indicator.
 */
package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.util.ImageSaver;

/** With storage allowed, saves the wallpaper to the gallery and says how it went. */
class SaveStorageTask implements PermissionRequest.Callback {
    private final JZWallpaperActivity activity;

    SaveStorageTask(JZWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // A null bitmap counts as a failure, and ImageSaver is not called.
        boolean saved = activity.wallpaperBitmap != null && ImageSaver.saveBitmap(activity, activity.wallpaperBitmap);
        activity.hideLoading();
        DialogUtils.show(activity, saved ? new JZMsgBoxEntity("已保存到相册。", "face_1") : new JZMsgBoxEntity("保存失败。", "face_0"));
    }

    @Override
    public void onDenied() {
        activity.hideLoading();
    }
}
