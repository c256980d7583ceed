package com.lib.billing.sync;

import com.bratato.googlepay.database.entity.OrderInfoEntity;
import com.bratato.payment.config.UrlConfig;
import com.bratato.sdk.common.callback.Callback;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a Google Play purchase to the payment server, which credits its order. Answers 1 with the
 * server's message when it took it, -1 with the message otherwise.
 */
public class OrderSyncUtil {

    public void sync(OrderInfoEntity entity, Callback<Integer, String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", entity.getOrderId());
        params.put("purchase", entity.getOrderInfo());
        HttpClient.getInstance().post(UrlConfig.getInstance().getSyncUrl(), params, new HttpCallback<String>() {
            @Override
            public void onFailure() {
                callback.onResult(-1, "{\"ico\": \"face_0\",\"text\": \"网络连接失败！\"}");
            }

            @Override
            public void onResponse(int code, String response) {
                callback.onResult(code == 200 || code == 201 ? 1 : -1, response);
            }
        });
    }
}
