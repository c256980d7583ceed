/*
 * Handles a shared-schedule invite for the screen held in host: loadSchedule posts the share
 * secret and hands the schedule on, and accept posts the same secret plus a token to join. Both
 * build their parameters with secret. Every failure is turned by box into a message box sent with
 * event 291, the same event accept uses for the server's own answer.
 */
package com.melsarel.calendar.list.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * A schedule invite by its share secret: the schedule (handleEvent(1911, schedule)) and joining
 * it; the server's answer or error shows through handleEvent(291, message box).
 */
public class InvitePresenter extends SchedulePresenter {

    public InvitePresenter(Activity activity) {
        super(activity);
    }

    public void loadSchedule(String shareSecret) {
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_INVITE, secret(shareSecret)), new HttpCallback<ScheduleEntity>() {
            @Override
            protected void onSuccess(ScheduleEntity schedule, int code) {
                host.handleEvent(1911, schedule);
            }

            @Override
            protected void onFailure(int code, Object error) {
                host.handleEvent(291, box(error));
            }
        });
    }

    /** Joins the schedule as the user with token (the logged-in user when null); without one, to login. */
    public void accept(String shareSecret, String token) {
        // Only null falls back to the stored token; an explicit empty string is not replaced and
        // goes straight to login.
        if (token == null) {
            token = UserUtils.getToken(host);
        }
        // TextUtils.isEmpty catches both null and empty, so a user with no stored token is sent to
        // login and no request is made.
        if (TextUtils.isEmpty(token)) {
            Router.navigate(RoutePaths.LOGIN);
            return;
        }
        // secret returns a new HashMap on each call, so adding the token here touches no other
        // request's parameters.
        Map<String, Object> params = secret(shareSecret);
        params.put("token", token);
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_INVITE_ACCEPT, params), new HttpCallback<JZMsgBoxEntity>() {
            @Override
            protected void onSuccess(JZMsgBoxEntity result, int code) {
                host.handleEvent(291, result);
            }

            @Override
            protected void onFailure(int code, Object error) {
                host.handleEvent(291, box(error));
            }
        });
    }

    private static Map<String, Object> secret(String shareSecret) {
        Map<String, Object> params = new HashMap<>();
        params.put("share_secret", shareSecret);
        return params;
    }

    private static JZMsgBoxEntity box(Object error) {
        // The error is read as a JZHttpErrorModel; String.valueOf turns a null message into the
        // text "null" instead of throwing.
        return new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg()), "face_0");
    }
}
