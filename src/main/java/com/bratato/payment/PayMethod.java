package com.bratato.payment;

import android.app.Activity;

/**
 * One pay channel of the checkout sheet (key WxPay, AliPay, CoinPay or GooglePay): what the server
 * is told (channel, pay types, product) and how the channel's own payment is started.
 */
public abstract class PayMethod {
    private final String key;
    private final String name;
    private final int icon;
    private boolean paying;

    protected PayMethod(String key, String name, int icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getChannel() {
        return key;
    }

    public String getPayType() {
        return "pay";
    }

    public String getSubPayType() {
        return "sub";
    }

    /** The recharge product of an amount in yuan. */
    public String getProductId(int money) {
        return "coin_" + money;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getEventName() {
        return name;
    }

    public boolean isPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** Starts the channel's payment of the server's prepay answer; the sheet verifies it later. */
    public abstract void pay(Activity activity, String prepayResponse) throws Exception;
}
