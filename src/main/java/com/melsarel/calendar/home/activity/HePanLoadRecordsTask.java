/*
 * Runs LoadRecordsTask.load with report type 1 and writes the results into ChaHePanActivity's
 * static fields. The full count goes into moreCount, and the first SHOWN records, or null on
 * failure, go to deliverRecords.
 */
package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.List;

/** Loads the user's match records for the match screen, as LoadRecordsTask does for bazi. */
class HePanLoadRecordsTask implements Runnable {
    private final ChaHePanActivity activity;
    private final String openId;

    HePanLoadRecordsTask(ChaHePanActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void run() {
        LoadRecordsTask.load(openId, 1, new ListHttpCallback<RecordModel>() {
            @Override
            protected void onSuccess(List<RecordModel> data, int code) {
                // Holds the full count, taken before the list is trimmed.
                ChaHePanActivity.moreCount = data.size();
                // subList returns a view of data: 5 records give 3, 2 give 2, and none gives an
                // empty list.
                ChaHePanActivity.deliverRecords(activity, data.subList(0, Math.min(LoadRecordsTask.SHOWN, data.size())));
            }

            @Override
            protected void onFailure(int code, Object error) {
                // null marks a failure, unlike the empty list that success can deliver; moreCount
                // keeps its previous value.
                ChaHePanActivity.deliverRecords(activity, null);
            }
        });
    }
}
