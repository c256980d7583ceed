/*
 * Exposes the installed version code through a static Companion, which asks DeviceInfo for the
 * package info on each call.
 */
package com.bratato.sdk.common.config;

import com.bratato.sdk.common.device.DeviceInfo;

/**
 * The installed build's version, as SdkConfig.Companion.getVersionCode().
 */
public class SdkConfig {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public int getVersionCode() {
            return DeviceInfo.INSTANCE.getVersionCode();
        }
    }
}
