package com.melsarel.calendar.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsarel.calendar.common.util.LogUtils;

/**
 * Keeps http(s) links in the page's WebView and hands other schemes (tel:, mailto:, app links)
 * to the app that handles them.
 */
public class JZWebViewClient extends WebViewClient {

    private final JZWebActivity activity;

    public JZWebViewClient(JZWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.error("no app opens " + url);
        }
        return true;
    }
}
