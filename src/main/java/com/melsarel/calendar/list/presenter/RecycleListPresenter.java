/*
 * Drives the recycle-bin screen through the host inherited from SchedulePresenter: refresh loads
 * the list, while restore and delete post cids. The latter two reuse the parent's MsgCallback, so
 * their failures are shown through fail.
 */
package com.melsarel.calendar.list.presenter;

import android.app.Activity;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The schedule recycle bin: the user's deleted schedules (handleEvent(291, list)), putting one
 * back (handleEvent(273)) and deleting for good.
 */
public class RecycleListPresenter extends SchedulePresenter {

    public RecycleListPresenter(Activity activity) {
        super(activity);
    }

    public void refresh() {
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_RECYCLE, null), new ListHttpCallback<ScheduleEntity>() {
            @Override
            protected void onSuccess(List<ScheduleEntity> list, int code) {
                // Copied into an ArrayList<BaseHome> because a List<ScheduleEntity> is not a
                // List<BaseHome> in Java generics, so the receiver gets a list of the base type.
                host.handleEvent(291, new ArrayList<BaseHome>(list));
            }

            @Override
            protected void onFailure(int code, Object error) {
                fail(error);
            }
        });
    }

    public void restore(String cid) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        // Sending hide as false to the hide endpoint takes the schedule back out of the bin.
        params.put("hide", false);
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_HIDE, params), new MsgCallback(result -> host.handleEvent(273, result)));
    }

    /** Deletes the schedules for good (the author's for every member), then runs done. */
    public void delete(List<String> cids, Runnable done) {
        Map<String, Object> params = new HashMap<>();
        params.put("cids", cids);
        // done runs only on success and ignores the server's message; on failure it never runs.
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_DELETE, params), new MsgCallback(result -> done.run()));
    }
}
