/*
 * Stand-in for Google Play billing (a billing service, not rebuilt here): there is no Play Store to
 * buy from, so a purchase answers BILLING_UNAVAILABLE. Only a test's own call,
 * setTestPurchaseToken(token), makes the next purchases succeed with that purchase token.
 */
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    private static volatile String testPurchaseToken;

    /** For tests only; null answers unavailable again. */
    public static void setTestPurchaseToken(String token) {
        testPurchaseToken = token;
    }

    /** Buys productId for the order; the listener gets the code and, when OK, the purchase JSON. */
    public static void launchBillingFlow(Activity activity, String productId, String orderId, PurchasesUpdatedListener listener) {
        String token = testPurchaseToken;
        activity.runOnUiThread(() -> {
            if (token == null) {
                listener.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
                return;
            }
            try {
                listener.onPurchasesUpdated(OK, new JSONObject().put("productId", productId)
                        .put("obfuscatedAccountId", orderId).put("purchaseToken", token).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String purchaseJson);
    }
}
