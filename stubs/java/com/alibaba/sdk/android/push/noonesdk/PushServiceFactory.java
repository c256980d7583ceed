/*
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, which no registry here
 * serves): hands out the device's one push service.
 */
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
