package com.melsarel.calendar.common.util;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.utils.SpUtils;

/**
 * The phone-calendar sync switch ("SyncScheduleSwitch", set on the settings screen).
 */
public class FeatureGate {

    public static boolean isEnabled() {
        return SpUtils.get(SdkHelper.instance.getContext(), "SyncScheduleSwitch", false);
    }

    public static boolean isSyncEnabled() {
        return isEnabled();
    }
}
