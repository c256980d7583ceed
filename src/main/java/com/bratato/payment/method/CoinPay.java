package com.bratato.payment.method;

import android.app.Activity;

import com.bratato.payment.PayMethod;
import com.bratato.payment.R;

/**
 * Pays with the user's coins (元宝): the server takes them when the order is created, so nothing
 * is left to start.
 */
public class CoinPay extends PayMethod {
    public CoinPay() {
        super("CoinPay", "元宝支付", R.drawable.payment_ic_coin);
    }

    @Override
    public void pay(Activity activity, String prepayResponse) {
    }
}
