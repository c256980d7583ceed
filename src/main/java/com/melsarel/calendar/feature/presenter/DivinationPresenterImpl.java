/*
 * Each of the three calls shows the loading state, posts one request and sends any failure through
 * fail. fail hides the loading state and separates code -1 from every other code. Loading the list
 * submits the reports to the ReportAdapter already set on the screen's recycler view and toggles
 * the empty-state layout. A delete reloads the whole list on success rather than removing one row,
 * and an update opens the report screen under request code 273.
 */
package com.melsarel.calendar.feature.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.feature.ResId;
import com.melsarel.calendar.feature.adapter.ReportAdapter;
import com.melsarel.calendar.list.model.JZDivinationReportListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds nothing but the activity, so calls share no state between requests.
 */
public class DivinationPresenterImpl implements DivinationPresenter {
    private final BaseActivity activity;

    public DivinationPresenterImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadReports() {
        // The loading state is hidden on both paths: directly on success and through fail on
        // failure.
        activity.showLoading();
        HttpClient.request(RequestBuilder.post(ApiUrls.DIVINATION_LIST, null), new ListHttpCallback<JZDivinationReportListEntity>() {
            @Override
            protected void onSuccess(List<JZDivinationReportListEntity> reports, int code) {
                activity.hideLoading();
                // The screen's recycler_view must already hold a ReportAdapter, or this cast
                // fails.
                RecyclerView list = activity.findViewById(ResId.recycler_view);
                ((ReportAdapter) list.getAdapter()).submitList(reports);
                // The empty layout is visible exactly when the returned list is empty.
                activity.findViewById(ResId.no_content_layout).setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onFailure(int code, Object error) {
                fail(code, error);
            }
        });
    }

    @Override
    public void updateReport(String id, boolean author) {
        activity.showLoading();
        Map<String, Object> params = new HashMap<>();
        // The same id and author flag are both sent and forwarded in the bundle, so the report
        // screen opens the report that was just updated.
        params.put("report_id", id);
        params.put("is_author", author);
        HttpClient.request(RequestBuilder.post(ApiUrls.DIVINATION_UPDATE, params), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                activity.hideLoading();
                Bundle bundle = new Bundle();
                bundle.putString("report_id", id);
                bundle.putBoolean("author", author);
                // The result of the report screen comes back to the activity under request code
                // 273.
                Router.navigate(activity, "/home/divinationReport", bundle, 273);
            }

            @Override
            protected void onFailure(int code, Object error) {
                fail(code, error);
            }
        });
    }

    @Override
    public void deleteReport(JZDivinationReportListEntity report) {
        activity.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("report_id", report.id);
        HttpClient.request(RequestBuilder.post(ApiUrls.DIVINATION_DELETE, params), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                // Loading is not hidden here: loadReports shows it again and hides it when the
                // reload finishes, so the indicator stays up across both requests.
                loadReports();
            }

            @Override
            protected void onFailure(int code, Object error) {
                fail(code, error);
            }
        });
    }

    /**
     * Code -1 goes to handleRequestFailure with the raw error; any other code shows the error's
     * message through handleEvent(1, ...).
     */
    private void fail(int code, Object error) {
        activity.hideLoading();
        if (code == -1) {
            activity.handleRequestFailure(code, error);
        } else {
            activity.handleEvent(1, String.valueOf(JZHttpErrorModel.messageOf(error)));
        }
    }
}
