/*
 * Downloads the wallpaper from url on a worker thread. On the UI thread it hides the loading
 * indicator, then either shows the failure dialog or stores the bitmap in activity.wallpaperBitmap
 * and displays it.
 */
package com.melsarel.calendar.details.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Downloads the wallpaper and shows it; a failure shows the load-failure box. */
class WallpaperDownloadTask implements Runnable {
    private final JZWallpaperActivity activity;
    private final String url;

    WallpaperDownloadTask(JZWallpaperActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // The stream is closed whether or not decoding succeeds; any exception, such as a
        // malformed URL or a network error, leaves bitmap null.
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream also returns null for data that is not an image, which takes the same
            // failure path.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap loaded = bitmap;
        activity.runOnUiThread(() -> {
            activity.hideLoading();
            if (loaded == null) {
                activity.showLoadFailedDialog();
                return;
            }
            // Stored before display, because the save and share tasks read wallpaperBitmap.
            activity.wallpaperBitmap = loaded;
            activity.imageView.setImageBitmap(loaded);
        });
    }
}
