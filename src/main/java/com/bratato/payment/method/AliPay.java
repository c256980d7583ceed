package com.bratato.payment.method;

import android.app.Activity;
import android.content.Intent;

import com.bratato.alipay.AlipayActivity;
import com.bratato.payment.PayMethod;
import com.bratato.payment.R;

/**
 * Alipay: the server's order string goes to AlipayActivity; the sheet verifies the order when it
 * comes back.
 */
public class AliPay extends PayMethod {
    public AliPay() {
        super("AliPay", "支付宝支付", R.drawable.payment_ic_alipay);
    }

    @Override
    public void pay(Activity activity, String prepayResponse) {
        setPaying(true);
        activity.startActivity(new Intent(activity, AlipayActivity.class).putExtra("orderInfo", prepayResponse));
    }
}
