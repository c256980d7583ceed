/*
 * Reads and writes booleans and strings in the app's default SharedPreferences through the Context
 * held by SdkHelper, so callers need no Context of their own.
 */
package com.bratato.sdk.common.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bratato.sdk.common.SdkHelper;

/**
 * The app's default SharedPreferences, reached without a Context (SdkHelper holds the app).
 */
public class Prefs {

    public static final Prefs instance = new Prefs();
    public static final Prefs INSTANCE = instance;

    /**
     * The preferences are looked up again on each call from SdkHelper's context, so that context
     * has to be set before any read or write.
     */
    private SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(SdkHelper.instance.getContext());
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * apply() writes to disk in the background, while reads see the new value at once.
     */
    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
