package com.bratato.payment.theme;

import android.app.Activity;

/**
 * Applies the theme the app set for the checkout sheet; 0 keeps the manifest's theme.
 */
public class PaymentTheme {
    public void apply(Activity activity, int theme) {
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
