package com.melsarel.calendar.common.payment;

import com.bratato.payment.strategy.DefaultPaymentStrategy;

/**
 * A report's fee in coins (the edit fee): paid as any one-off order.
 */
public class ReportPaymentStrategy extends DefaultPaymentStrategy {
}
