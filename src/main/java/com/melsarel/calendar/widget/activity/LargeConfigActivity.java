/*
 * Configuration screen shown when a large calendar widget is placed. onCreate either configures at
 * once, when privacy consent is already stored, or shows a consent dialog whose click stores
 * consent, runs the post-consent initialisation and then configures. configureWidget reads the
 * widget id, installs a RemoteViews whose two tap targets open the splash activity, pushes it to
 * AppWidgetManager and queues both the service work and the worker. finish then returns the result
 * with the widget id to the host, but only once configured is true.
 */
package com.melsarel.calendar.widget.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.melsarel.calendar.AppSettings;
import com.melsarel.calendar.widget.service.JZWidgetLargeService;
import com.melsarel.calendar.widget.worker.JZWidgetLargeWorker;

import com.melsarel.calendar.widget.WidgetIds;
import com.melsarel.calendar.widget.WidgetLayouts;

import com.melsarel.calendar.common.listener.NoDoubleClickListener;

import com.melsarel.calendar.common.dialog.DialogUtils;

public class LargeConfigActivity extends Activity {
    private boolean configured;
    /**
     * Starts at 0, the value of RESULT_CANCELED, and becomes RESULT_OK only after a widget update
     * has been pushed.
     */
    private int resultCode;
    private int appWidgetId;

    public LargeConfigActivity() {
        this.resultCode = 0;
        this.configured = false;
    }

    private void configureWidget(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing id falls back to 0, the value of AppWidgetManager.INVALID_APPWIDGET_ID.
            this.appWidgetId = extras.getInt("appWidgetId", 0);
            AppWidgetManager instance = AppWidgetManager.getInstance(this);
            RemoteViews remoteViews = new RemoteViews(getPackageName(), WidgetLayouts.widgetLarge);
            Intent splashIntent = new Intent("com.bratato.calednar.splash");
            splashIntent.setPackage(getPackageName());
            // The explicit component decides which activity starts, and both tap targets below
            // share this one PendingIntent.
            splashIntent.setComponent(new ComponentName("com.melsarel.calendar", "com.melsarel.calendar.JZSplashActivity"));
            // FLAG_IMMUTABLE from Android 12 on, FLAG_UPDATE_CURRENT before
            PendingIntent openAppIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.getActivity(this, 0, splashIntent, 33554432) : PendingIntent.getActivity(this, 0, splashIntent, 134217728);
            remoteViews.setOnClickPendingIntent(WidgetIds.openAppPrimary, openAppIntent);
            remoteViews.setOnClickPendingIntent(WidgetIds.openAppSecondary, openAppIntent);
            instance.updateAppWidget(this.appWidgetId, remoteViews);
            // With no extras this line is skipped, so the host receives RESULT_CANCELED together
            // with widget id 0.
            this.resultCode = RESULT_OK;
            JZWidgetLargeService.enqueueWork(getApplicationContext(), new Intent());
            JZWidgetLargeWorker.enqueue(getApplicationContext());
        }
    }

    @Override
    public void finish() {
        // If finish runs before consent is given, no result is set and the host gets the Activity
        // default, RESULT_CANCELED.
        if (this.configured) {
            Intent intent = new Intent();
            intent.putExtra("appWidgetId", this.appWidgetId);
            setResult(this.resultCode, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (AppSettings.INSTANCE.isPrivacyAgreed()) {
            // configured must be set before finish, or finish would skip setResult.
            this.configured = true;
            configureWidget(intent);
            finish();
            return;
        }
        DialogUtils.show(this, new NoDoubleClickListener() {
            @Override
            public void onNDClick(View view) {
                // Consent is stored and initialisation runs before configureWidget, so the widget
                // setup and its queued work happen only after agreement.
                LargeConfigActivity.this.configured = true;
                AppSettings.INSTANCE.setPrivacyAgreed(true);
                AppSettings.INSTANCE.initAfterPrivacyAgreed();
                LargeConfigActivity.this.configureWidget(intent);
                LargeConfigActivity.this.finish();
            }
        });
    }
}
