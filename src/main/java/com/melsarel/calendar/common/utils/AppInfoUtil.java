package com.melsarel.calendar.common.utils;

import com.bratato.sdk.common.device.DeviceInfo;

/**
 * This build's version and channel, and the device brand.
 */
public class AppInfoUtil {

    public static String getChannel() {
        return DeviceInfo.INSTANCE.getChannel();
    }

    /** The code a store's review hides features for: this build's version code. */
    public static int getChannelCode() {
        return getVersionCode();
    }

    public static int getVersionCode() {
        return DeviceInfo.INSTANCE.getVersionCode();
    }

    public static String getVersionName() {
        return DeviceInfo.INSTANCE.getAppVersion();
    }

    public static String getBrand() {
        return DeviceInfo.INSTANCE.getBrand();
    }
}
