/*
 * Serves as the configuration screen for the large calendar widget and offers no settings of its
 * own. onCreate reads the allowProtocol preference. When it is false or missing, onCreate shows a
 * dialog with a callback that holds this activity and its launch intent. Otherwise it marks a
 * result as requested, binds click targets on the widget layout through updateWidget and finishes
 * at once. updateWidget records the widget id and result code that finish() returns to the host,
 * then queues the large widget service and worker to fill in content.
 */
package com.melsarel.calendar.widget.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.bratato.sdk.common.prefs.Prefs;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.widget.R;
import com.melsarel.calendar.widget.service.JZWidgetLargeService;
import com.melsarel.calendar.widget.worker.JZWidgetLargeWorker;

/*
 *  日历小部件大组件配置页
 *
 *  这里只负责提供给用户一个主动开启小部件的入口，没有任何配置内容
 *
 */
public class JZLargeConfigActivity extends Activity {

    private int resultCode = RESULT_CANCELED;
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    boolean resultRequested = false;


    @Override
    public void finish() {
        // Until resultRequested is true, finish() leaves the result alone, so the activity's
        // default result applies.
        if (resultRequested) {
            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(resultCode, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("onCreate");

        Intent intent = getIntent();

        if (!Prefs.instance.getBoolean("allowProtocol", false)) {
            // 没有同意协议
            DialogUtils.show(this, new LargeProtocolCallback(this, intent));
        } else {
            resultRequested = true;
            updateWidget(intent);
            finish();
        }
    }

    /**
     * 更新组件
     */
    final void updateWidget(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // When the id extra is absent, the default INVALID_APPWIDGET_ID is kept and is used
            // both for the update and for the result.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            LogUtils.log(extras.toString());

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

            RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_widget_large);

            // 打开APP意图
            Intent appIntent = new Intent("com.bratato.calednar.splash");

            appIntent.setPackage(getPackageName());
            ComponentName cn = new ComponentName("com.melsarel.calendar", "com.melsarel.calendar.JZSplashActivity");
            appIntent.setComponent(cn);

            // FLAG_IMMUTABLE exists from API 23 (M), so older releases fall back to
            // FLAG_UPDATE_CURRENT.
            PendingIntent appPending = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // 整体点击
            views.setOnClickPendingIntent(R.id.root_layout, appPending);

            // 暂无待办状态，点击打开APP
            views.setOnClickPendingIntent(R.id.no_content_layout, appPending);

            appWidgetManager.updateAppWidget(appWidgetId, views);

            // This is set only after updateAppWidget returns. When extras are null the whole block
            // is skipped and finish() reports RESULT_CANCELED.
            resultCode = RESULT_OK;

            // 启动服务更新组件
            JZWidgetLargeService.enqueueWork(getApplicationContext(), new Intent());

            // 启动任务更新组件
            JZWidgetLargeWorker.enqueue(getApplicationContext());
        }
    }
}
