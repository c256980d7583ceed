/*
 * Loads report records for a BaseActivity: loadBazi and loadHepan call load with report_type 0 and
 * 1. load posts to the report list and splits the answer into three tabs for handleEvent(0, ...),
 * in the order TabPagerAdapter pages them.
 */
package com.melsarel.calendar.listmodule.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The record library's presenter: handleEvent(0, tabs), the records all / locked / unlocked. */
public class RecordPresenter {
    private final BaseActivity activity;

    public RecordPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void loadBazi() {
        load(0);
    }

    public void loadHepan() {
        load(1);
    }

    private void load(int reportType) {
        Map<String, Object> params = new HashMap<>();
        params.put("report_type", reportType);
        activity.showLoading();
        HttpClient.execute(RequestBuilder.post(ApiUrls.REPORT_LIST, params), new ListHttpCallback<RecordModel>() {
            @Override
            protected void onSuccess(List<RecordModel> data, int code) {
                activity.hideLoading();
                List<RecordModel> locked = new ArrayList<>();
                List<RecordModel> unlocked = new ArrayList<>();
                // pay true goes to unlocked and anything else to locked; with records A (paid) and
                // B (unpaid), locked is [B] and unlocked is [A].
                for (RecordModel record : data) {
                    (record.pay ? unlocked : locked).add(record);
                }
                List<List<RecordModel>> tabs = new ArrayList<>();
                // The first tab is the server's list itself, holding every record in its original
                // order.
                tabs.add(data);
                tabs.add(locked);
                tabs.add(unlocked);
                activity.handleEvent(0, tabs);
            }

            @Override
            protected void onFailure(int code, Object error) {
                activity.handleRequestFailure(code, error);
            }
        });
    }
}
