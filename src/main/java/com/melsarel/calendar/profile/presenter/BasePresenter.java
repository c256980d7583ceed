package com.melsarel.calendar.profile.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;

import java.lang.reflect.Type;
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
                activity.handleRequestFailure(code, error instanceof JZHttpErrorModel ? ((JZHttpErrorModel) error).getErrMsg() : error);
            }
        });
    }
}
