/*
 * Keeps the small widget fresh on a schedule: enqueue registers a unique periodic WorkManager job,
 * cancel drops it by tag, and each doWork run sends an explicit refresh broadcast to
 * JZWidgetSmallProvider. REPLACE on the unique name makes a repeat enqueue restart the schedule
 * instead of stacking a second job.
 */
package com.melsarel.calendar.widget.worker;

import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.widget.provider.JZWidgetSmallProvider;

import java.util.concurrent.TimeUnit;

public class JZWidgetSmallWorker extends Worker {

    /**
     * Put on every request built here; cancel relies on it to find the work.
     */
    public static final String WORK_TAG = "JZWidgetSmallWorker";

    public JZWidgetSmallWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void cancel(Context context) {
        LogUtils.d("小部件： cancel ");
        WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG);
    }

    public static void enqueue(Context context) {
        LogUtils.d("小部件： enqueue ");
        try {
            // Period 15 minutes, flex 7: each run happens in the last 7 minutes of its period,
            // e.g. between minutes 8 and 15.
            PeriodicWorkRequest worker = new PeriodicWorkRequest.Builder(JZWidgetSmallWorker.class, 15, TimeUnit.MINUTES, 7, TimeUnit.MINUTES)
                    .addTag(WORK_TAG)
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("smallWorkerUnique", ExistingPeriodicWorkPolicy.REPLACE, worker);
        } catch (Exception e) {
            // Fallback: clear all tagged work, then try the same enqueue once more; an exception
            // on this second try is not caught and goes to the caller.
            cancel(context);
            PeriodicWorkRequest worker = new PeriodicWorkRequest.Builder(JZWidgetSmallWorker.class, 15, TimeUnit.MINUTES, 7, TimeUnit.MINUTES)
                    .addTag(WORK_TAG)
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("smallWorkerUnique", ExistingPeriodicWorkPolicy.REPLACE, worker);
        }
    }

    @Override
    public Result doWork() {
        try {
            long start = System.currentTimeMillis();
            LogUtils.d("小部件： doWork START: " + start);
            Intent intent = new Intent(getApplicationContext(), JZWidgetSmallProvider.class);
            intent.setAction("com.melsarel.calendar.widget.small.REFRESH_ACTION");
            getApplicationContext().sendBroadcast(intent);
            long end = System.currentTimeMillis();
            LogUtils.d("小部件： doWork END: " + end);
            LogUtils.d("小部件： doWork : " + (end - start));
        } catch (Exception e) {
            // ignored
        }
        // Success is returned even when the broadcast threw, so WorkManager does not retry and
        // just waits for the next period.
        return Result.success();
    }

    @Override
    public void onStopped() {
        LogUtils.d("小部件：onStopped");
        super.onStopped();
    }
}
