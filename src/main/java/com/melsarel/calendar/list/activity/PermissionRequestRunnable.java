/*
 * Shows a message box that asks the user to turn notifications on. It has one button that opens
 * this app's notification settings page and a cancel button with no action.
 */
package com.melsarel.calendar.list.activity;

import android.content.Intent;
import android.provider.Settings;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/**
 * Suggests turning notifications on, so schedules can remind the user; 去开启 opens the app's
 * notification settings.
 */
class PermissionRequestRunnable implements Runnable {
    private final MyScheduleActivity activity;

    PermissionRequestRunnable(MyScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the dialog if the screen has already started closing by the time this runs.
        if (activity.isFinishing()) {
            return;
        }
        DialogUtils.show(activity, new JZMsgBoxEntity("打开通知，日程开始前才能提醒你哦。", "face_0"),
                new DialogUtils.DialogButton("去开启", v -> activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()))),
                new DialogUtils.DialogButton("取消", null));
    }
}
