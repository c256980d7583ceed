/*
 * Handles the reply for a report's share data. The loading view is hidden either way, then the
 * entity goes to the given result callback on success, or the server's error message is shown in a
 * message box on failure.
 */
package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.home.model.JZDivinationShareEntity;

/** The report's share link: handed on, or the server's message in a box. */
class ShareEntityCallback extends HttpCallback<JZDivinationShareEntity> {
    private final JZDivinationReportActivity activity;
    private final ResultCallback<JZDivinationShareEntity> callback;

    ShareEntityCallback(JZDivinationReportActivity activity, ResultCallback<JZDivinationShareEntity> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(JZDivinationShareEntity entity, int code) {
        activity.hideLoading();
        // The entity is passed on as received, with no null check.
        callback.onResult(entity);
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.hideLoading();
        DialogUtils.show(activity, new JZMsgBoxEntity(String.valueOf(JZHttpErrorModel.messageOf(error)), "face_0"));
    }
}
