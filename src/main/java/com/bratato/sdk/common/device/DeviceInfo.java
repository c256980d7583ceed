/*
 * Reads app and device facts on each call through the application context that SdkHelper keeps.
 * The version name and code come from the package info, the make, brand, model and OS release from
 * Build, and the channel from manifest meta-data. Nothing is cached, so every getter asks the
 * PackageManager or Build again. SdkHelper.init must have run first, or the context is null.
 */
package com.bratato.sdk.common.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bratato.sdk.common.SdkHelper;

/**
 * The app's version and channel and the device's make, model and OS version. The channel is the
 * manifest's meta-data "CHANNEL".
 */
public class DeviceInfo {

    public static final DeviceInfo INSTANCE = new DeviceInfo();

    private PackageInfo packageInfo() {
        Context ctx = SdkHelper.instance.getContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package becomes an unchecked exception, so callers
            // need no checked catch.
            throw new IllegalStateException(e);
        }
    }

    public String getAppVersion() {
        return packageInfo().versionName;
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getChannel() {
        Context ctx = SdkHelper.instance.getContext();
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing CHANNEL key into the text "null" rather than "". A
            // numeric value becomes its text, so 7 gives "7".
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty channel, as a missing meta-data bundle does.
            return "";
        }
    }
}
