package com.melsarel.calendar.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;

/**
 * Decodes Base64 images (optionally with a "data:image/...;base64," prefix). The month view
 * decodes its tag icons on every draw, so decoded bitmaps are kept by their text.
 */
public class Base64ImageUtils {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);

    /** The image, or null when the text is no image. */
    public static Bitmap decode(String base64) {
        Bitmap bitmap = CACHE.get(base64);
        if (bitmap == null) {
            try {
                byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                return null;
            }
            if (bitmap != null) {
                CACHE.put(base64, bitmap);
            }
        }
        return bitmap;
    }
}
