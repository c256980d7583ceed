/*
 * Hands the sheet's three server steps to one PaymentModel: balance to getBalanceInfo, prepay to
 * recharge or createPay, and verification to queryPay. The activity passed in is not kept.
 */
package com.bratato.payment.processor;

import com.bratato.payment.PayMethod;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.bratato.payment.view.PaymentActivity;
import com.bratato.sdk.common.callback.Callback;

/**
 * The payment server through PaymentModel: a recharge strategy buys coins, any other pays the
 * order.
 */
public class DefaultPaymentProcessor implements PaymentProcessor {
    private final PaymentModel model = new PaymentModel();

    public DefaultPaymentProcessor(PaymentActivity activity) {
    }

    @Override
    public void queryBalance(PayData.Param param, Callback<Integer, Object> callback) {
        model.getBalanceInfo(param, callback);
    }

    @Override
    public void prepay(PayData.Param param, PayMethod method, Callback<Integer, String> callback) {
        // A null strategy counts as not recharging and creates an order.
        // DefaultPaymentStrategy.recharge() is false, so it also goes to createPay.
        if (param.paymentStrategy != null && param.paymentStrategy.recharge()) {
            model.recharge(param, method, callback);
        } else {
            model.createPay(param, method, callback);
        }
    }

    @Override
    public void verifyPay(PayData.Param param, PayMethod method, Callback<Integer, String> callback) {
        model.queryPay(param, method, callback);
    }
}
