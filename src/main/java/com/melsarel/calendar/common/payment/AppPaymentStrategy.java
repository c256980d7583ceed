package com.melsarel.calendar.common.payment;

import com.bratato.payment.strategy.DefaultPaymentStrategy;

/**
 * A payment inside a feature (the divination reward): coins when they cover it, every money
 * channel as well.
 */
public class AppPaymentStrategy extends DefaultPaymentStrategy {
    @Override
    public boolean enoughVisibleAll() {
        return true;
    }
}
