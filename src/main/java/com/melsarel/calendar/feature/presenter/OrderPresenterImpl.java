/*
 * Makes one request for the order list. On success, the two arrays in the response are parsed into
 * OrderEntity lists and sent to the activity as a two-element list, with pay_list at index 0 and
 * coin_list at index 1. Failures are passed on unchanged.
 */
package com.melsarel.calendar.feature.presenter;

import com.google.gson.JsonObject;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.profile.model.OrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The paid orders from the server: handleEvent(0, null, pages), pages being the money orders
 * (pay_list) and the coin orders (coin_list).
 */
public class OrderPresenterImpl implements OrderListPresenter {
    private final BaseActivity activity;

    public OrderPresenterImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadOrders() {
        activity.showLoading();
        // Sends an empty parameter map rather than null.
        HttpClient.getInstance().post(ApiUrls.ORDER_LIST, new HashMap<>(), new HttpCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data, int code) {
                activity.hideLoading();
                List<List<OrderEntity>> pages = new ArrayList<>();
                // Both keys must be present, because a missing key makes get return null and
                // toString then throws.
                pages.add(JsonUtils.parseList(data.get("pay_list").toString(), OrderEntity.class));
                pages.add(JsonUtils.parseList(data.get("coin_list").toString(), OrderEntity.class));
                activity.handleEvent(0, null, pages);
            }

            @Override
            protected void onFailure(int code, Object error) {
                // The code and error are passed on unchanged.
                activity.handleRequestFailure(code, error);
            }
        });
    }
}
