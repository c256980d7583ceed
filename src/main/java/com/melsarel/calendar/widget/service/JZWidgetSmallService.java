/*
 * Queues small-widget refreshes and runs them off the main thread: each Intent given to
 * enqueueWork leads to one onHandleWork call, which redraws the small widget through
 * WidgetRefresher without reading the Intent.
 */
package com.melsarel.calendar.widget.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.widget.helper.WidgetRefresher;

public class JZWidgetSmallService extends JobIntentService {

    public static void enqueueWork(Context context, Intent work) {
        try {
            // Job id 2 keeps this queue apart from the normal (3) and large (4) services; any
            // exception is swallowed, so that refresh is simply lost.
            enqueueWork(context, JZWidgetSmallService.class, 2, work);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("小部件 ： service create ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("小部件 ： service destory");
    }


    @Override
    protected void onHandleWork(Intent intent) {
        LogUtils.d("onHandleWork  " + ThreadUtils.getThreadName());
        WidgetRefresher.refreshSmall(getApplicationContext());
    }
}
