/*
 * Three view ids of the payment module's R, kept as constants.
 */
package com.bratato.payment;

public final class ViewIds {
    public static final int icon_view = R.id.icon_view;
    public static final int txt_view = R.id.txt_view;
    public static final int check_view = R.id.check_view;
}
