/*
 * The total size walks the internal cache and the external cache recursively and adds up file
 * lengths. It is shown in B, KB or MB with two decimals. Clearing empties both folders but keeps
 * the folders themselves.
 */
package com.melsarel.calendar.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size of the app's caches (internal and external) and clearing them.
 */
public class CacheSizeUtils {

    public static String getTotalCacheSize(Context context) {
        // The external cache folder can be null; sizeOf counts null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // For example, 1536 bytes gives "1.50KB".
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        // For example, 3,145,728 bytes gives "3.00MB".
        return String.format(Locale.CHINA, "%.2fMB", size / (1024.0 * 1024));
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, and that folder then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Empties a folder (the folder itself stays). */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The child is emptied first because File.delete fails on a folder that still has
                // contents; for a plain file, listFiles is null and this call does nothing.
                delete(child);
                child.delete();
            }
        }
    }
}
