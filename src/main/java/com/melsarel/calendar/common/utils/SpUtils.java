/*
 * Stores and reads typed values in the default SharedPreferences. get picks the getter from the
 * default's runtime type, and put picks the putter from the value's type. Any other type is kept
 * as its String.valueOf text. Writes use apply, so they reach memory at once and disk later.
 */
package com.melsarel.calendar.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed values in the app's default SharedPreferences; the default's type picks the getter.
 */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        SharedPreferences sp = sp(context);
        Object value;
        // A null default falls through to the string branch. SharedPreferences throws
        // ClassCastException when a key holds another type, e.g. an int read with a Long default.
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else {
            value = sp.getString(key, def == null ? null : String.valueOf(def));
        }
        return (T) value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Storing a null string removes the key in SharedPreferences.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply does not report failures; a read on the same preferences right after still sees
        // the value.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
