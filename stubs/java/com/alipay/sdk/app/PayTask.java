/*
 * Stand-in for the Alipay SDK's PayTask (a billing service; no registry serves the SDK): it has no
 * Alipay to pay with, so it answers unpaid (resultStatus 6001, cancelled). Only a test's own call,
 * setAnswerPaid(true), makes it answer paid: it then tells the merchant server as Alipay does, by
 * posting the trade's out_trade_no to the order's notify_url.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Pays orderInfo (a query string with notify_url and out_trade_no); blocks, so not on the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        Uri order = Uri.parse("?" + orderInfo);
        String notifyUrl = order.getQueryParameter("notify_url");
        if (!answerPaid || notifyUrl == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            return result;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + Uri.encode(order.getQueryParameter("out_trade_no")))
                        .getBytes(StandardCharsets.UTF_8));
            }
            result.put("resultStatus", connection.getResponseCode() == 200 ? "9000" : "4000");
        } catch (Exception e) {
            result.put("resultStatus", "6002");
        }
        return result;
    }
}
