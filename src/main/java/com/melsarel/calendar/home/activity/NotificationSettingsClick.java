/*
 * On click, starts the system screen for this app's notification settings from the home activity.
 */
package com.melsarel.calendar.home.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system's notification settings of this app.
 */
public class NotificationSettingsClick implements View.OnClickListener {

    private final HomeActivity activity;

    public NotificationSettingsClick(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // That screen reads this extra to know which app's page to open, so this app's own package
        // name is passed.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
