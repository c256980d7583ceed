package com.melsarel.calendar.common.pay;

import com.bratato.payment.model.PayData;

/**
 * A coin recharge: bought with money only, so every money channel shows and neither coins nor the
 * recharge row do.
 */
public class PaymentStrategy implements PayData.PaymentStrategy {
    @Override
    public boolean sub() {
        return false;
    }

    @Override
    public boolean coinPay() {
        return false;
    }

    @Override
    public boolean visibleJumpRecharge() {
        return false;
    }

    @Override
    public boolean recharge() {
        return true;
    }

    @Override
    public boolean enoughVisibleAll() {
        return true;
    }
}
