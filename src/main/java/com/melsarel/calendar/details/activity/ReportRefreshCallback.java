package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.details.model.ReportModel;

/** The report detail fetched after a payment: shown in place of the one on screen. */
class ReportRefreshCallback extends HttpCallback<ReportModel> {
    private final ReportActivity activity;

    ReportRefreshCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(ReportModel data, int code) {
        activity.hideLoading();
        activity.handleEvent(-1, data);
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.handleRequestFailure(code, error);
    }
}
