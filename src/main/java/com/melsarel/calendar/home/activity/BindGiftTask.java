/*
 * Runs off the main thread, because URL.openStream does network I/O. activity.gift must be set
 * before run is called. On success, only the view update is posted back to the UI thread.
 */
package com.melsarel.calendar.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

/** Fetches the card's background image and lays it under the card; without one the colour stays. */
class BindGiftTask implements Runnable {
    private final GiftActivity activity;

    BindGiftTask(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = activity.gift.getBackground_image();
        // A null or empty URL leaves the existing background in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // try-with-resources closes the stream on every path.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for undecodable data, and the background is then left
            // unchanged.
            if (bitmap != null) {
                activity.runOnUiThread(() -> activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap)));
            }
        } catch (Exception e) {
            // Any network or decode failure is only logged.
            e.printStackTrace();
        }
    }
}
