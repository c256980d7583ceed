package com.bratato.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.bratato.googlepay.database.biz.OrderInfoBiz;
import com.bratato.googlepay.database.entity.OrderInfoEntity;
import com.bratato.payment.PayMethod;
import com.bratato.payment.R;
import com.bratato.payment.callback.PaymentCallback;
import com.lib.billing.sync.OrderSyncUtil;
import com.melsarel.calendar.common.util.ThreadUtils;

import org.json.JSONObject;

/**
 * Google Play: buys the server order's product through Play billing, then hands the purchase to
 * the server (OrderSyncUtil); the sheet (a PaymentCallback) gets code 0 once the server took it. A
 * purchase the server did not take is kept (state CONFIRM) for OrderCheckService.
 */
public class GooglePay extends PayMethod {
    public GooglePay() {
        super("GooglePay", "Google Pay", R.drawable.payment_ic_google);
    }

    @Override
    public void pay(Activity activity, String prepayResponse) throws Exception {
        JSONObject order = new JSONObject(prepayResponse);
        PaymentCallback callback = (PaymentCallback) activity;
        BillingClient.launchBillingFlow(activity, order.getString("product_id"), order.getString("order_id"), (code, purchase) -> {
            if (code != BillingClient.OK) {
                callback.onPayResult(code, "{\"ico\": \"face_0\",\"text\": \"Google Play 支付未完成！\"}");
                return;
            }
            OrderInfoEntity entity = new OrderInfoEntity();
            entity.setOrderId(order.optString("order_id"));
            entity.setOrderInfo(purchase);
            entity.setState(OrderInfoEntity.State.CONFIRM);
            new OrderSyncUtil().sync(entity, (syncCode, response) -> {
                if (syncCode != 1) {
                    // kept for OrderCheckService, which hands it to the server again
                    ThreadUtils.execute(() -> new OrderInfoBiz().save(entity));
                }
                callback.onPayResult(syncCode == 1 ? 0 : syncCode, response);
            });
        });
    }
}
