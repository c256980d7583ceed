/*
 * Reuses the bazi presenter for the match screen under the "_hepan" payment source. createMatch
 * posts the two header records as a match, then reloads the list through the inherited refresh.
 */
package com.melsarel.calendar.home.presenter;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.home.activity.ChaHePanActivity;
import com.melsarel.calendar.home.model.bazi.HePanModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The match screen's presenter: its records and a match of the two records in its header. */
public class HePanPresenter extends BaZiPresenter {

    public HePanPresenter(ChaHePanActivity activity) {
        super(activity, "_hepan");
    }

    /** Creates the match record of the header's two records, then reloads the list. */
    public void createMatch(HePanModel model) {
        // Both header records must be picked; otherwise a message is shown and nothing is sent.
        if (model.oneModel == null || model.twoModel == null) {
            showMessage(activity.getString(R.string.bazi_hepan_empty));
        } else if (loggedIn()) {
            List<RecordModel.ChildReport> children = new ArrayList<>();
            // Builds two child reports in header order, each with its report id and author.
            for (RecordModel record : new RecordModel[]{model.oneModel, model.twoModel}) {
                RecordModel.ChildReport child = new RecordModel.ChildReport();
                child.report_id = record.report_id;
                child.author = record.author;
                children.add(child);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("child_report", children);
            post(ApiUrls.REPORT_MATCH, params, new HttpCallback<String>() {
                @Override
                protected void onSuccess(String data, int code) {
                    activity.hideLoading();
                    // refresh hands the token to the screen, which reloads its records so the new
                    // match appears.
                    refresh();
                }

                @Override
                protected void onFailure(int code, Object error) {
                    fail(error);
                }
            });
        }
    }
}
