package com.bratato.payment;

import android.app.Activity;

import com.bratato.payment.model.PayData;

/**
 * Entry of the payment SDK: the service that queries balances and opens the checkout sheet.
 */
public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();
    private static final PaymentService SERVICE = new PaymentService();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public static PaymentService getService() {
        return SERVICE;
    }

    public static PaymentService getPaymentService() {
        return SERVICE;
    }

    /** Opens the checkout sheet; its PayData.Result comes back under requestCode. */
    public void pay(Activity activity, PayData.Param param, int requestCode) {
        SERVICE.pay(activity, param, requestCode);
    }
}
