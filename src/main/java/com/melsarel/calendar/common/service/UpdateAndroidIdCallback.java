package com.melsarel.calendar.common.service;

import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.LogUtils;

/**
 * Answer to the sync's request: the server told the phone-calendar id of a schedule it inserted. Logged; the next sync run
 * matches it through its android_id.
 */
class UpdateAndroidIdCallback extends HttpCallback<String> {

    UpdateAndroidIdCallback(SyncScheduleService service) {
    }

    @Override
    protected void onSuccess(String data, int code) {
        LogUtils.info("Sync-android_id 已更新");
    }

    @Override
    protected void onFailure(int code, Object error) {
        LogUtils.info("Sync-UpdateAndroidIdCallback failed: " + code);
    }
}
