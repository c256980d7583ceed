/*
 * Posts the locked flag and hands the callback the parsed list. On failure the activity reports
 * the error and the callback still runs, with an empty list. The caller's callback therefore runs
 * on either path, with no rows when the request fails.
 */
package com.melsarel.calendar.report.loader;

import android.app.Activity;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.common.model.MemberInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Loads the birth data of the user's reports, locked or unlocked, for the report import. */
public class DataLoader {
    private final BaseActivity activity;

    public DataLoader(Activity activity) {
        // Callers must pass a BaseActivity; any other Activity throws ClassCastException here.
        this.activity = (BaseActivity) activity;
    }

    public void load(boolean locked, ResultCallback<List<MemberInfoEntity.BirthdayEntity>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("locked", locked);
        HttpClient.execute(RequestBuilder.post(ApiUrls.REPORT_BIRTHDAYS, params), new ListHttpCallback<MemberInfoEntity.BirthdayEntity>() {
            @Override
            protected void onSuccess(List<MemberInfoEntity.BirthdayEntity> data, int code) {
                callback.onResult(data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                activity.handleRequestFailure(code, error);
                // Runs after the failure report, so the page can still show its empty state.
                callback.onResult(new ArrayList<>());
            }
        });
    }
}
