package com.bratato.payment;

import android.content.Context;

/**
 * What the app hands the checkout sheet: where its analytics events go and how the recharge row
 * opens the app's recharge screen.
 */
public class PaymentSettings {
    private EventListener eventListener;
    private RechargeListener rechargeListener;

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public RechargeListener getRechargeListener() {
        return rechargeListener;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    public interface EventListener {
        void onEvent(String id, String label);
    }

    public interface RechargeListener {
        void onRecharge(Context context);
    }
}
