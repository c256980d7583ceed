package com.melsarel.calendar.common.service;

import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.LogUtils;

/**
 * Answer to the sync's request: the local change of an authored schedule pushed to the server. Logged; the next sync run
 * matches it through its android_id.
 */
class UpdateScheduleCallback extends HttpCallback<String> {

    UpdateScheduleCallback(SyncScheduleService service) {
    }

    @Override
    protected void onSuccess(String data, int code) {
        LogUtils.info("Sync-日程已更新");
    }

    @Override
    protected void onFailure(int code, Object error) {
        LogUtils.info("Sync-UpdateScheduleCallback failed: " + code);
    }
}
