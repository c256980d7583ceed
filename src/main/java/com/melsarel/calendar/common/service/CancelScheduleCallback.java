package com.melsarel.calendar.common.service;

import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

/**
 * Answer to the sync's request for the author's schedule, deleted from the phone calendar, cancelled on the server: on success the schedule leaves the local
 * schedule table too.
 */
class CancelScheduleCallback extends HttpCallback<String> {
    private final String androidId;
    private final String cid;

    CancelScheduleCallback(SyncScheduleService service, String androidId, String cid) {
        this.androidId = androidId;
        this.cid = cid;
    }

    @Override
    protected void onSuccess(String data, int code) {
        LogUtils.info("Sync-取消: " + cid + " (" + androidId + ")");
        ThreadUtils.execute(() -> ScheduleBiz.deleteByCid(cid));
    }

    @Override
    protected void onFailure(int code, Object error) {
        LogUtils.info("Sync-取消 failed: " + cid + " " + code);
    }
}
