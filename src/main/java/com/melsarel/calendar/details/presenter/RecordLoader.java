/*
 * Requests the user's reports with report_type 0 and passes the raw response string to the
 * activity as handleEvent(-1, data). Failures go to handleRequestFailure. The loading indicator is
 * shown before the request and hidden on success.
 */
package com.melsarel.calendar.details.presenter;

import android.app.Activity;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/** Loads the user's bazi records for the match picker: handleEvent(-1, the list's JSON). */
public class RecordLoader {
    private final BaseActivity activity;

    /**
     * The activity must be a BaseActivity; anything else fails this cast in the constructor.
     */
    public RecordLoader(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    public void list() {
        Map<String, Object> params = new HashMap<>();
        // Type 0 is the bazi kind, the same value ShareConfirmListener maps to the bazi report
        // name.
        params.put("report_type", 0);
        activity.showLoading();
        HttpClient.execute(RequestBuilder.post(ApiUrls.REPORT_LIST, params), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                activity.hideLoading();
                activity.handleEvent(-1, data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                // Code and error are passed on unchanged, and hideLoading is not called on this
                // path.
                activity.handleRequestFailure(code, error);
            }
        });
    }
}
