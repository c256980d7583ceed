/*
 * Runs one Alipay payment for the order string passed in the "orderInfo" intent extra, then closes
 * itself. onCreate rejects an empty extra and otherwise hands pay to a background thread. pay
 * calls the Alipay SDK, logs the result map and posts a message to finishHandler, whose
 * handleMessage finishes the activity on the main thread unless it is already destroyed. The back
 * key is swallowed, so the user cannot leave while payment runs.
 */
package com.bratato.alipay;

import com.melsarel.calendar.common.util.ThreadUtils;

import com.bratato.sdk.common.log.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayActivity extends Activity {

    private final Logger log = Logger.create("MMS:Payment");

    private static final int SDK_PAY_FLAG   = 1;

    private void pay(final String payInfo) {
        try {
            PayTask alipay = new PayTask(this);
            // The text from the last "&" onward is dropped before payV2, e.g. "a=1&b=2&sign" sends
            // "a=1&b=2". A string with no "&" gives lastIndexOf -1, so substring throws, the catch
            // prints it and no finish message is posted.
            Map<String, String> result = alipay.payV2(payInfo.substring(0, payInfo.lastIndexOf("&")), true);
            log.print(String.format("支付宝支付：%s", result.toString()));
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // msg.obj carries the result map, but handleMessage reads neither what nor obj and
            // only finishes.
            finishHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler finishHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (!isDestroyed()) {
                finish();
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for KEYCODE_BACK consumes every back event before the activity sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String orderInfo = getIntent().getStringExtra("orderInfo");
        if (TextUtils.isEmpty(orderInfo)) {
            finish();
            return;
        }
        // PayTask 不能在主线程调用
        ThreadUtils.execute(() -> pay(orderInfo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishHandler.removeCallbacksAndMessages(AlipayActivity.this);
    }
}
