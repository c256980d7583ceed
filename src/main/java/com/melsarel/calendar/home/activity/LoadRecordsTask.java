/*
 * Fetches bazi records with report type 0 through the shared load method and writes the results
 * into ChaBaZiActivity's static fields. The total goes into moreCount, and the first SHOWN
 * records, or null on failure, go to deliverRecords. HePanLoadRecordsTask reuses load and SHOWN
 * with type 1.
 */
package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's bazi records: the bazi screen shows the newest three, its "more" row counts
 * them all.
 */
class LoadRecordsTask implements Runnable {
    /**
     * The number of records delivered, shared with HePanLoadRecordsTask.
     */
    static final int SHOWN = 3;
    private final ChaBaZiActivity activity;
    private final String openId;

    LoadRecordsTask(ChaBaZiActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void run() {
        // Report type 0 selects the bazi records.
        load(openId, 0, new ListHttpCallback<RecordModel>() {
            @Override
            protected void onSuccess(List<RecordModel> data, int code) {
                // The total is stored before trimming, so the "more" row can count every record.
                ChaBaZiActivity.moreCount = data.size();
                // Delivers at most SHOWN records, as a view of data: 7 records give 3, 1 gives 1.
                ChaBaZiActivity.deliverRecords(activity, data.subList(0, Math.min(SHOWN, data.size())));
            }

            @Override
            protected void onFailure(int code, Object error) {
                // null reaches deliverRecords only on failure; moreCount is left unchanged.
                ChaBaZiActivity.deliverRecords(activity, null);
            }
        });
    }

    /** The records of one report type (0 bazi, 1 match) of the user with this token. */
    static void load(String token, int reportType, ListHttpCallback<RecordModel> callback) {
        // The token goes in as the request's token parameter alongside report_type, and both
        // records screens use the same endpoint, differing only in report_type.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("report_type", reportType);
        HttpClient.execute(RequestBuilder.post(ApiUrls.REPORT_LIST, params), callback);
    }
}
