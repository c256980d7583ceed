package com.melsarel.calendar.common;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's own title in the title bar when the screen was opened without one.
 */
public class JZWebChromeClient extends WebChromeClient {

    private final JZWebActivity activity;

    public JZWebChromeClient(JZWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(activity.title)) {
            activity.titleView.setText(title);
        }
    }
}
