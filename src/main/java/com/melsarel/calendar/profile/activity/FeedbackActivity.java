/*
 * Shows the feedback page in a WebView for a logged-in user. initData checks for a user first;
 * without one it shows a login dialog and builds no WebView. Otherwise it adds a WebView to the
 * container found in initViews, configures it, and POSTs the user's profile and device details as
 * a form body. onDestroy tears the WebView down only if it was created.
 */
package com.melsarel.calendar.profile.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.sdk.common.device.DeviceInfo;
import com.melsarel.calendar.common.base.ToolbarActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

@Route(path = "/profile/feedback")
public class FeedbackActivity extends ToolbarActivity {
    private WebView webView;
    private FrameLayout contentContainer;

    @Override
    public void initData(Bundle savedInstanceState) {
        final JZUserEntity user = UserUtils.getUser(this);
        // Returning here leaves webView null, and onDestroy checks for null before any cleanup.
        if (user == null) {
            DialogUtils.show(this,
                    new JZMsgBoxEntity("请先登录哦。"),
                    new DialogUtils.DialogButton("确定", new LoginRequiredConfirmListener(this)));
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Built with the application context, not the activity. contentContainer must already have
        // been set by initViews, or addView throws NullPointerException.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        contentContainer.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http resources are not loaded inside https pages. The setting exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The cache path points inside getCacheDir, so cached pages are private to the app and
        // removed along with its data.
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        FeedbackWebViewClient webViewClient = new FeedbackWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        final String feedbackNickName = user.nickname;
        final String avatar = user.avatar;
        final String uid = user.id;

        // Builds a form-encoded body of key=value pairs joined by '&'; a nickname of a&b is sent
        // as nickname=a%26b.
        String postDataString = "";
        postDataString += "nickname=" + encode(feedbackNickName) + "&";
        postDataString += "avatar=" + encode(avatar) + "&";
        postDataString += "openid=" + uid + "&";
        postDataString += "os=" + "Android" + "&";
        // clientInfo joins the app version, OS version, manufacturer, model and channel with '/'
        // after a fixed prefix.
        postDataString += "clientInfo=" + String.format(Locale.CHINA,
                "示例应用/%s/%s/%s/%s/%s",
                DeviceInfo.INSTANCE.getAppVersion(),
                DeviceInfo.INSTANCE.getOsVersion(),
                DeviceInfo.INSTANCE.getManufacturer(),
                DeviceInfo.INSTANCE.getModel(),
                DeviceInfo.INSTANCE.getChannel());

        // The bytes are sent as the POST body; getBytes uses the platform default charset, which
        // is UTF-8 on Android.
        webView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", postDataString.getBytes());
    }

    // form-encodes a value so that '&' or '=' in it cannot add or change parameters
    private static String encode(String value) {
        try {
            // String.valueOf turns a null field into the text "null", so it is sent as that text
            // instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the value would go out unencoded.
            return String.valueOf(value);
        }
    }

    @Override
    protected String getTitleText() {
        return "常见问题与意见反馈";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void initViews() {
        contentContainer = findViewById(ProfileId.base_content_stub_layout);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_feedback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Order of teardown: clear history, detach from the parent, load a blank page and stop
            // loading, drop both clients, then destroy the view and drop the reference.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
