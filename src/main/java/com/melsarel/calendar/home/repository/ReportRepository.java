/*
 * Sends three POST calls for the report edit screen, each through send, which shows the activity's
 * loading view before the request. Answer hides it on success and hands a failure to the
 * activity's handler; the subclasses call super first and then pass the data on, so on failure no
 * ResultCallback is called. loadReport fetches an EditReportModel, checkReport posts it for a
 * ReportCheckModel, and submitEdit posts it again and shows the server's message box.
 */
package com.melsarel.calendar.home.repository;

import android.app.Activity;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.home.model.EditReportModel;
import com.melsarel.calendar.home.model.ReportCheckModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The report edit's server calls: the report's birth data, the check of an edit (its corrected
 * solar time and whether it is free) and the submit, after which the screen closes.
 */
public class ReportRepository {
    private final BaseActivity activity;

    public ReportRepository(Activity activity) {
        // The cast means a plain Activity that is not a BaseActivity throws ClassCastException
        // here.
        this.activity = (BaseActivity) activity;
    }

    public void loadReport(String id, boolean author, ResultCallback<EditReportModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("report_id", id);
        params.put("author", author);
        send(ApiUrls.REPORT_DETAIL, params, new Answer<EditReportModel>() {
            @Override
            protected void onSuccess(EditReportModel data, int code) {
                // super hides the loading view before the data is handed on.
                super.onSuccess(data, code);
                callback.onResult(data);
            }
        });
    }

    public void checkReport(EditReportModel report, ResultCallback<ReportCheckModel> callback) {
        send(ApiUrls.REPORT_CHECK, params(report), new Answer<ReportCheckModel>() {
            @Override
            protected void onSuccess(ReportCheckModel data, int code) {
                super.onSuccess(data, code);
                callback.onResult(data);
            }
        });
    }

    public void submitEdit(ReportCheckModel check, EditReportModel report) {
        send(ApiUrls.REPORT_EDIT, params(report), new Answer<JZMsgBoxEntity>() {
            @Override
            protected void onSuccess(JZMsgBoxEntity data, int code) {
                super.onSuccess(data, code);
                // The activity closes only when the dialog's button is pressed, not when the edit
                // succeeds.
                DialogUtils.show(activity, data, new DialogUtils.DialogButton("确定", v -> activity.finish()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(EditReportModel report) {
        // Round-trips the model through JSON, so the parameters are exactly its serialized fields;
        // each of the three calls shares this form.
        return JsonUtils.fromJson(JsonUtils.toJson(report), Map.class);
    }

    private void send(String url, Map<String, Object> params, HttpCallback<?> callback) {
        // Paired with hideLoading in Answer.onSuccess; a failure leaves the loading view to the
        // activity's failure handler.
        activity.showLoading();
        HttpClient.execute(RequestBuilder.post(url, params), callback);
    }

    /** Hides the loading on an answer; a failure's message is shown. */
    private class Answer<T> extends HttpCallback<T> {
        @Override
        protected void onSuccess(T data, int code) {
            activity.hideLoading();
        }

        @Override
        protected void onFailure(int code, Object error) {
            activity.handleRequestFailure(code, error);
        }
    }
}
