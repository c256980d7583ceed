package com.bratato.payment.callback;

/**
 * Result of a channel that answers in-app (Google Play): code 0 is paid, any other code failed;
 * msgbox is the message to show.
 */
public interface PaymentCallback {
    void onPayResult(int code, String msgbox);
}
