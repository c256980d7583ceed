/*
 * Handles lifecycle broadcasts for the small home-screen widget. Placement, system updates, backup
 * restore and the app's own REFRESH_ACTION each start a refresh through the service and the
 * worker. Option changes and deletions only log, and cleanup happens once the last instance is
 * gone.
 */
package com.melsarel.calendar.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.widget.service.JZWidgetSmallService;
import com.melsarel.calendar.widget.worker.JZWidgetSmallWorker;

/**
 * Small widget provider. Every refresh enqueues both the one-off JZWidgetSmallService job and
 * JZWidgetSmallWorker. The "small_enable" preference is set in onEnabled and removed in onDisabled.
 */
public class JZWidgetSmallProvider extends AppWidgetProvider {
    /**
     * Custom action, checked in onReceive before delegating, because the base AppWidgetProvider
     * routes no callback for unknown actions.
     */
    public final static String REFRESH_ACTION = "com.melsarel.calendar.widget.small.REFRESH_ACTION";

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LogUtils.log("小部件 ： onAppWidgetOptionsChanged");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removing single widgets does no cleanup; the worker is cancelled only in onDisabled.
        super.onDeleted(context, appWidgetIds);
        LogUtils.log("小部件 ： onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtils.log("小部件 ： onDisabled");
        // The last small widget is gone: its periodic refresh stops.
        JZWidgetSmallWorker.cancel(context);
        SpUtils.remove(context, "small_enable");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtils.log("小部件 ： onEnabled");
        // Runs when the first small widget appears; no refresh is started here.
        SpUtils.put(context, "small_enable", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must be non-null here; after this branch, super.onReceive dispatches
        // standard widget actions such as updates to onUpdate.
        if (intent.getAction().equals(REFRESH_ACTION)) {
            // An empty Intent is passed, so the service gets no widget IDs or extras.
            JZWidgetSmallService.enqueueWork(context.getApplicationContext(), new Intent());
            JZWidgetSmallWorker.enqueue(context);
        }
        super.onReceive(context, intent);
        LogUtils.log("小部件 ： onReceive : " + intent.getAction());
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        // After a backup restore the widgets have new IDs, so their content is refreshed.
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        LogUtils.log("小部件 ： onRestored");
        JZWidgetSmallService.enqueueWork(context.getApplicationContext(), new Intent());
        JZWidgetSmallWorker.enqueue(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Runs on each system update broadcast, including when a widget is placed.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils.log("小部件 ： onUpdate");
        JZWidgetSmallService.enqueueWork(context.getApplicationContext(), new Intent());
        JZWidgetSmallWorker.enqueue(context);
    }
}
