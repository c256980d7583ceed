package com.bratato.payment.strategy;

import com.bratato.payment.model.PayData;

/**
 * A one-off payment of an order: coins pay it when they cover it, else the other channels and the
 * recharge row show.
 */
public class DefaultPaymentStrategy implements PayData.PaymentStrategy {
    @Override
    public boolean sub() {
        return false;
    }

    @Override
    public boolean coinPay() {
        return true;
    }

    @Override
    public boolean visibleJumpRecharge() {
        return true;
    }

    @Override
    public boolean recharge() {
        return false;
    }

    @Override
    public boolean enoughVisibleAll() {
        return false;
    }
}
