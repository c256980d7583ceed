/*
 * Runs when calendar access is granted. It ticks the sync checkbox, sets the in-memory flag, saves
 * the SyncScheduleSwitch preference and queues SyncScheduleService work.
 */
package com.melsarel.calendar.profile.activity;

import android.content.Intent;

import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.service.SyncScheduleService;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.utils.SpUtils;

/** With calendar access granted, switches the schedule sync on, as the row's tap would. */
class PermissionCallback implements PermissionRequest.Callback {

    private final SettingActivity activity;

    PermissionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.syncEventsCheckBox.setChecked(true);
        // The AppConfig flag lasts only for the process; the preference saved next keeps the
        // choice across restarts.
        AppConfig.syncScheduleEnabled = true;
        SpUtils.put(activity, "SyncScheduleSwitch", true);
        SyncScheduleService.enqueueWork(activity, new Intent(activity, SyncScheduleService.class));
    }
}
