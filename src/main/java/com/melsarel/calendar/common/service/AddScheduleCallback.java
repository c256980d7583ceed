package com.melsarel.calendar.common.service;

import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.LogUtils;

/**
 * Answer to the sync's request: the local schedule pushed to the server as new. Logged; the next sync run
 * matches it through its android_id.
 */
class AddScheduleCallback extends HttpCallback<String> {

    AddScheduleCallback(SyncScheduleService service) {
    }

    @Override
    protected void onSuccess(String data, int code) {
        LogUtils.info("Sync-日程已上传");
    }

    @Override
    protected void onFailure(int code, Object error) {
        LogUtils.info("Sync-AddScheduleCallback failed: " + code);
    }
}
