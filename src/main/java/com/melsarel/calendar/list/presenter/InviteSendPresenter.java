/*
 * Backs the invite screen for a schedule: refresh posts to the contacts endpoint and hands the raw
 * JSON string to the screen unparsed, and sendInvites posts the schedule's cid with the chosen
 * users' ids. A successful send goes to the caller's callback, not to handleEvent, so only the
 * failure path uses the host.
 */
package com.melsarel.calendar.list.presenter;

import android.app.Activity;

import com.bratato.sdk.common.callback.Callback2;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inviting people to a schedule: the user's recent contacts as JSON (handleEvent(291, json)) and
 * sending the invites, each of which reaches its user as a message with its own share secret.
 * A failed send shows through handleEvent(1638, message box).
 */
public class InviteSendPresenter extends SchedulePresenter {

    public InviteSendPresenter(Activity activity) {
        super(activity);
    }

    public void refresh() {
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_CONTACTS, null), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String json, int code) {
                host.handleEvent(291, json);
            }
        });
    }

    public void sendInvites(String cid, List<JZUserEntity> users, Callback2<JZMsgBoxEntity> callback) {
        // Ids are collected in the order of users, with duplicates kept; an empty list still sends
        // an empty user_list.
        List<String> ids = new ArrayList<>();
        for (JZUserEntity user : users) {
            ids.add(user.id);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("user_list", ids);
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_INVITE_SEND, params), new HttpCallback<JZMsgBoxEntity>() {
            @Override
            protected void onSuccess(JZMsgBoxEntity result, int code) {
                callback.onResult(result);
            }

            @Override
            protected void onFailure(int code, Object error) {
                // The error is read as a JZHttpErrorModel, and its message, or "null" when it has
                // none, is shown in a box.
                host.handleEvent(1638, new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg()), "face_0"));
            }
        });
    }
}
