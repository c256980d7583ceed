package com.bratato.payment.processor;

import com.bratato.payment.PayMethod;
import com.bratato.payment.model.PayData;
import com.bratato.sdk.common.callback.Callback;

/**
 * The checkout sheet's server steps: balance, prepay (order or recharge) and verification.
 */
public interface PaymentProcessor {
    void queryBalance(PayData.Param param, Callback<Integer, Object> callback);

    void prepay(PayData.Param param, PayMethod method, Callback<Integer, String> callback);

    void verifyPay(PayData.Param param, PayMethod method, Callback<Integer, String> callback);
}
