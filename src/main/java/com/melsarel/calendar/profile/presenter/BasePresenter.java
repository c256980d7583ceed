package com.melsarel.calendar.profile.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen's requests to the server: a reply goes to the screen's handleEvent(what, reply) or to
 * a callback, a refusal to its handleRequestFailure with the server's message, which hides its loading and
 * shows that message.
 */
public class BasePresenter {

    protected final BaseActivity activity;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /** Asks for an SMS code to phone, with the text the user read off the image captcha and its id. */
    public void sendSmsCode(String phone, String captchaCode, String captchaId) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha_code", captchaCode);
        params.put("captcha_id", captchaId);
        post(ApiUrls.SMS_CODE, params, JZMsgBoxEntity.class, -1);
    }

    /** Posts params to url; the reply, read as type, goes to handleEvent(what, reply). */
    protected void post(String url, Map<String, Object> params, Type type, int what) {
        post(url, params, type, data -> activity.handleEvent(what, data));
    }

    /** Posts params to url; the reply, read as type, goes to callback. */
    protected <T> void post(String url, Map<String, Object> params, Type type, ResultCallback<T> callback) {
        HttpClient.getInstance().post(url, params, new HttpCallback<T>() {
            @Override
            protected Type dataType() {
                return type;
            }

            @Override
            protected void onSuccess(T data, int code) {
                callback.onResult(data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                activity.handleRequestFailure(code, error);
            }
        });
    }
}
