/*
 * Background job that looks up stored orders in the confirm state and hands each one to
 * OrderSyncUtil, logging the code and response of every sync. Work arrives through enqueueWork,
 * and JobIntentService then calls onHandleWork off the main thread for each queued intent, whose
 * contents are not read. The lookup goes through OrderInfoBiz with a callback, so syncing happens
 * whenever that callback fires.
 */
package com.bratato.googlepay.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.lib.billing.sync.OrderSyncUtil;

import com.bratato.googlepay.database.biz.OrderInfoBiz;
import com.bratato.googlepay.database.entity.OrderInfoEntity;
import com.bratato.sdk.common.callback.Callback2;
import com.bratato.sdk.common.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OrderCheckService extends JobIntentService {
    /**
     * JobIntentService needs a single fixed job ID per service class; every enqueue here uses
     * 1000.
     */
    private static final int JOB_ID = 1000;
    private final Logger loggerUtil = Logger.create("MMS:OrderCheckService");
    private final OrderInfoBiz biz = new OrderInfoBiz();
    private final OrderSyncUtil util = new OrderSyncUtil();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static public void enqueueWork(Context context, Intent work) {
        enqueueWork(context, OrderCheckService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loggerUtil.log("onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loggerUtil.log("onDestroy()");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        loggerUtil.log("onHandleWork()");
        try {
            // The raw list's elements are cast to OrderInfoEntity, so the query must deliver a
            // list of them; a null or empty list is only logged.
            Callback2<List> listener = list -> {
                loggerUtil.log("listener:onHandleWork:onChange: " + (list == null ? 0 : list.size()));
                if (list != null && list.size() > 0) {
                    OrderInfoEntity entity;
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                        entity = (OrderInfoEntity) iterator.next();
                        util.sync(entity, (code, response) -> loggerUtil.log(String.format(Locale.CHINA, "onHandleWork: %d , %s", code, response)));
                    }
                }
            };
            this.biz.query(OrderInfoEntity.State.CONFIRM, listener);
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so a failure ends this work item without
            // crashing the service.
            loggerUtil.log(e.getMessage(), e);
        }
    }
}
