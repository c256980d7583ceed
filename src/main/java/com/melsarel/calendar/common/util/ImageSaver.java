/*
 * saveBitmap names the picture by the current time and then picks a destination. When the device
 * has no MediaStore provider, it writes a file into the app's external pictures folder. Otherwise,
 * it inserts a gallery row and streams the PNG into that row. openInputStream reads file URIs
 * straight from their path and all other URIs through the content resolver.
 */
package com.melsarel.calendar.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Saves pictures to the phone's gallery and opens picked ones.
 */
public class ImageSaver {

    /**
     * Saves the bitmap to the gallery as a PNG, or to the app's own pictures on a phone without a
     * gallery; false if it could not be written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond stamp keeps names of successive saves apart; the same name serves as
        // both file name and gallery display name.
        String name = "calendar_" + System.currentTimeMillis() + ".png";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // A null answer means no provider holds the MediaStore authority.
        if (context.getPackageManager().resolveContentProvider(MediaStore.AUTHORITY, 0) == null) {
            try (OutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name))) {
                // PNG is lossless, so the quality value of 100 has no effect.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                LogUtils.error("saveBitmap: " + e);
                return false;
            }
        }
        // The insert creates the gallery entry before any bytes are written; null means the
        // gallery refused it.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtils.error("saveBitmap: " + e);
            return false;
        }
    }

    public static FileInputStream openInputStream(Context context, Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        // The descriptor is read-only, and AutoCloseInputStream closes it when the stream is
        // closed, so callers close only the stream.
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (pfd == null) {
            throw new FileNotFoundException("No descriptor for " + uri);
        }
        return new ParcelFileDescriptor.AutoCloseInputStream(pfd);
    }
}
