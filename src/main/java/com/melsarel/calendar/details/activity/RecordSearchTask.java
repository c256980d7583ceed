/*
 * Parses the picker's record JSON on a worker thread and drops the record whose report_id equals
 * activity.reportId. It then hands the rest to KeHePanActivity on the main thread, where the
 * current search text is applied again.
 */
package com.melsarel.calendar.details.activity;

import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.ArrayList;
import java.util.List;

/** Parses the picker's records, leaves out the report it is opened for, then filters the list. */
class RecordSearchTask implements Runnable {
    private final KeHePanActivity activity;
    private final String json;

    RecordSearchTask(KeHePanActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        List<RecordModel> parsed = JsonUtils.fromJson(json, new TypeToken<List<RecordModel>>() {
        }.getType());
        List<RecordModel> records = new ArrayList<>();
        // A null parse result is treated as an empty list, so records ends up empty.
        for (RecordModel record : parsed == null ? new ArrayList<RecordModel>() : parsed) {
            // Each parsed record needs a non-null report_id, since equals is called on it.
            if (!record.report_id.equals(activity.reportId)) {
                records.add(record);
            }
        }
        // The fields are written on the main thread, and onTextChanged re-runs the filter on the
        // new list with the search box's current text.
        ThreadUtils.runOnMainThread(() -> {
            activity.records = records;
            activity.onTextChanged(activity.searchEdit.getText(), 0, 0, 0);
        });
    }
}
