/*
 * Returns the push service device ID only after the user has agreed to the privacy terms, and an
 * empty string otherwise.
 */
package com.melsarel.calendar.china.spi;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melsarel.calendar.AppSettings;
import com.melsarel.calendar.common.spi.IPushServiceFactory;

public class PushServiceFactoryImpl extends IPushServiceFactory {

    @Override
    public String getDeviceId() {
        // Any exception, from the privacy check or from the SDK call, is printed and also ends in
        // the empty string.
        try {
            if (!AppSettings.instance.isPrivacyAgreed()) {
                return "";
            }
            return PushServiceFactory.getCloudPushService().getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
