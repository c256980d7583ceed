/*
 * Copies the gallery picture named by the result intent into a cache file, then starts uCrop on
 * that copy for a square avatar of at most 400 by 400 pixels, written to a second cache file. All
 * UI work goes through runOnUiThread, so run can be called from a worker thread.
 */
package com.melsarel.calendar.profile.activity;

import android.content.Intent;
import android.net.Uri;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the picture picked from the gallery into the cache, then opens the square crop of it;
 * the crop comes back to onActivityResult as UCrop.REQUEST_CROP.
 */
class CropResultTask implements Runnable {

    private final JZUserInfoActivity activity;
    private final Intent data;

    CropResultTask(JZUserInfoActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Fixed file names, so each new pick overwrites the previous copy and crop.
        File source = new File(activity.getCacheDir(), "avatar_picked");
        File cropped = new File(activity.getCacheDir(), "avatar_cropped.jpg");
        // Try-with-resources closes both streams whether the copy ends normally or throws.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(source)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end, writing only the n bytes
            // actually read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any exception while opening or copying shows the failure box and skips the crop.
            activity.runOnUiThread(() -> DialogUtils.show(activity, new JZMsgBoxEntity("修改失败！", "face_0")));
            return;
        }
        // The crop starts from the activity, so its result comes back to that activity.
        activity.runOnUiThread(() -> UCrop.of(Uri.fromFile(source), Uri.fromFile(cropped))
                .withAspectRatio(1, 1)
                .withMaxResultSize(400, 400)
                .start(activity));
    }
}
