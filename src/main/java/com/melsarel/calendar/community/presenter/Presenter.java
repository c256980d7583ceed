package com.melsarel.calendar.community.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.profile.presenter.BasePresenter;

import java.util.Collections;

/**
 * The message screens' requests: the user's messages, as their JSON, go to handleEvent(273, json)
 * (a refusal to handleEvent(546, box)); confirming a schedule message gives its schedule to
 * handleEvent(819, schedule).
 */
public class Presenter extends BasePresenter {

    public Presenter(BaseActivity activity) {
        super(activity);
    }

    public void loadMessages() {
        HttpClient.getInstance().post(ApiUrls.MESSAGE_LIST, null, new HttpCallback<String>() {
            @Override
            protected void onSuccess(String json, int code) {
                activity.handleEvent(273, json);
            }

            @Override
            protected void onFailure(int code, Object error) {
                activity.handleEvent(546, new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg())));
            }
        });
    }

    public void confirm(String messageId) {
        post(ApiUrls.MESSAGE_CONFIRM, Collections.singletonMap("id", messageId), ScheduleEntity.class, 819);
    }
}
