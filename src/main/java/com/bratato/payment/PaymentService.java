package com.bratato.payment;

import android.app.Activity;
import android.content.Intent;

import com.bratato.googlepay.service.OrderCheckService;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.bratato.payment.view.PaymentActivity;
import com.bratato.sdk.common.callback.Callback;

/**
 * The payment server's account queries and the checkout sheet. A query answers code 1 with a
 * PaymentModel, any other code with the server's message box (JSON text).
 */
public class PaymentService {

    /** Balance, report and divination counts of the user. */
    public void queryBalance(PayData.Param param, Callback<Integer, Object> callback) {
        new PaymentModel().getBalanceInfo(param, callback);
    }

    public void queryAccount(PayData.Param param, Callback<Integer, Object> callback) {
        queryBalance(param, callback);
    }

    public void queryPayData(PayData.Param param, Callback<Integer, Object> callback) {
        queryBalance(param, callback);
    }

    /**
     * Starts PaymentActivity with the param; it answers RESULT_OK with PayData.PAY_RESULT. Google
     * purchases the server has not taken yet are handed to it again first (OrderCheckService).
     */
    public void pay(Activity activity, PayData.Param param, int requestCode) {
        OrderCheckService.enqueueWork(activity, new Intent(activity, OrderCheckService.class));
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayData.PAY_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }
}
