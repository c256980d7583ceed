/*
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, which no registry here
 * serves): the push service of this device. No push server is reached; the device id is made here
 * on first use and kept for the life of the process.
 */
package com.alibaba.sdk.android.push;

import java.util.UUID;

public class CloudPushService {

    private String deviceId;

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
