/*
 * Sends a network request described by the card's link, using parameters gathered through put().
 * Only a link whose method is exactly "post" is sent, and any other method does nothing. A loading
 * indicator is shown while the request runs. A failure goes to the activity's failure handler, and
 * both outcomes are forwarded to the listener when it is a RequestListener.
 */
package com.melsarel.calendar.common.element.biz.service;

import android.text.TextUtils;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.element.biz.service.base.Service;
import com.melsarel.calendar.common.element.biz.service.listener.RequestListener;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求<br/><br/>
 *
 * 属性：<br/>
 * <ol>
 * <li>param 请求参数</li>
 * </ol>
 *
 */
public class RequestService extends Service {

    /**
     * Filled by put() and handed to RequestBuilder.post as the request parameters when invoke
     * runs, so every entry must be added before invoke().
     */
    private final Map<String, Object> param = new HashMap<>();

    public RequestService(HostActivity activity, CardListModule data) {
        super(activity, data);
    }

    @Override
    public void invoke() {
        if (!super.check()) {
            return;
        }
        if (data.getLink() == null) {
            return;
        }
        // The comparison is case-sensitive, so a method of "POST" does not match and no request is
        // sent.
        if ("post".equals(data.getLink().getMethod())) {
            activity.showLoading();
            HttpClient.execute(RequestBuilder.post(data.getLink().getHref(), param), new HttpCallback<String>() {
                @Override
                protected void onFailure(int state, Object extra) {
                    // Both callbacks look the listener up at call time, so a listener set after
                    // invoke() but before the response arrives still receives it.
                    RequestService.this.activity.handleRequestFailure(state, extra);
                    if (RequestService.this.listener != null && RequestService.this.listener instanceof RequestListener) {
                        ((RequestListener) RequestService.this.listener).onFailure(state, extra);
                    }
                }

                @Override
                protected void onSuccess(String entity, int state) {
                    RequestService.this.activity.hideLoading();
                    if (RequestService.this.listener != null && RequestService.this.listener instanceof RequestListener) {
                        ((RequestListener) RequestService.this.listener).onSuccess(entity);
                    }
                }
            });
        }
    }

    /**
     * Skips an empty key or a null value and returns this for chaining. For example, put("id",
     * 5).put("", 1) stores only id.
     */
    public RequestService put(String key, Object obj) {
        if (!TextUtils.isEmpty(key) && obj != null) {
            param.put(key, obj);
        }
        return this;
    }

}
