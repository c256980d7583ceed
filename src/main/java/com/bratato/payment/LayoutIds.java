/*
 * Layout resource ids of the payment module's R, kept as constants under the same names.
 */
package com.bratato.payment;

public final class LayoutIds {
    public static final int payment_activity_method = R.layout.payment_activity_method;
    public static final int payment_item_method = R.layout.payment_item_method;
    public static final int payment_item_mehtod_recharge = R.layout.payment_item_mehtod_recharge;
}
