/*
 * Shows a web page inside the app, opened through the router path with intent extras that carry
 * the url, the text fields and the behaviour flags. initData reads the extras and stops with an
 * error dialog when the url is empty. Otherwise it builds a WebView on the application context,
 * configures its settings and clients, adds it to the container that initViews looked up, and
 * loads the url. The back key walks the page history when goBack allows it, and share results that
 * arrive through onActivityResult or onNewIntent go to the share handler together with
 * shareCallback. The lifecycle methods pause, resume and finally detach and destroy the WebView,
 * which is why they check it for null.
 */
package com.melsarel.calendar.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import static com.melsarel.calendar.AppHolder.AppContext;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.util.LogUtils;
import com.sina.weibo.sdk.share.WbShareCallback;

@Route(path = "/common/web")
public class JZWebActivity extends BaseActivity3 {

    /**
     * Created in initData only when a url is present, and set back to null in onDestroy.
     */
    WebView webView;
    boolean hideTitle;

    /**
     * 是否支持返回
     */
    private boolean goBack = true;
    /**
     * 是否支持JS功能
     */
    private boolean enableJS = true;

    /**
     * Read from the enableShare extra, default false; it decides whether the right-hand title view
     * shows the share handler.
     */
    private boolean enableShare;

    /**
     * The download listener opens a link externally only while this is true, and resets it to true
     * after each download, so setting it false skips just the next download.
     */
    boolean allowExternalOpen = true;

    /**
     * These five values come from the intent extras and stay null when the bundle or the key is
     * missing.
     */
    String url;
    String digest;
    String title;
    String titlePic;
    String tcAgent;

    /**
     * Both clients are built when the field is set up and get a reference to this activity; they
     * are attached to the WebView in initData.
     */
    WebViewClient webViewClient = new JZWebViewClient(this);

    WebChromeClient webChromeClient = new JZWebChromeClient(this);

    /**
     * Assigned in initData after the url check; its share handler may be null, so every caller
     * checks it first.
     */
    ImageLoader shareHelper;

    /**
     * 用于显示网页内容
     */
    private FrameLayout webContainer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the returned data and shareCallback to the share handler, so a share result can
        // reach the callback.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper.getShareHandler() != null) {
            shareHelper.getShareHandler().doResultIntent(data, shareCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is removed from its parent before destroy() and the page is replaced by
            // about:blank. The clients are then cleared so that no callback reaches the finishing
            // activity, and the field is nulled so later lifecycle calls skip it.
            webView.clearHistory();

            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns true to consume the key while the WebView still has history; otherwise the base
        // class handles back as usual.
        if (goBack && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // The same share result forwarding as onActivityResult, for results that come back as a
        // new intent to this activity.
        if (shareHelper.getShareHandler() != null) {
            shareHelper.getShareHandler().doResultIntent(intent, shareCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers is process-wide in Android, so it pauses JavaScript timers in every
            // WebView, and onResume must call resumeTimers to undo it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Shared by onActivityResult and onNewIntent, so both paths report share results to the same
     * callback.
     */
    private final WbShareCallback shareCallback = new JZShareCallback(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews() {
        // initData adds the WebView to this container, so it must be looked up before initData
        // runs.
        this.webContainer = (FrameLayout) findViewById(R.id.base_content_stub_layout);
    }

    private void configWebSettings(final WebSettings webSettings) {
        // Turns on DOM storage, the database API and the application cache, with the cache kept
        // under the app cache directory.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setAppCachePath(getApplicationContext().getCacheDir()
                .getAbsolutePath());
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            digest = bundle.getString("digest");
            title = bundle.getString("title");
            titlePic = bundle.getString("titlePic");
            tcAgent = bundle.getString("tcAgent");
            // 默认支持返回操作
            goBack = bundle.getBoolean("goBack", true);
            // JavaScript is on unless the caller passes enableJS as false.
            enableJS = bundle.getBoolean("enableJS", true);
            // 是否隐藏标题
            hideTitle = bundle.getBoolean("hideTitle", false);
            enableShare = bundle.getBoolean("enableShare", false);
        }

        // A null or empty url shows the error dialog and returns early, which leaves webView and
        // shareHelper null.
        if (TextUtils.isEmpty(url)) {
            DialogUtils.show(this, new JZMsgBoxEntity("加载异常。"), new DialogUtils.DialogButton("确定", new ErrorDialogClickListener(this)));
            return;
        }

        shareHelper = new ImageLoader(this);

        if (enableShare) {
            this.getRightView().setVisibility(View.VISIBLE);
            this.getRightView().setOnClickListener(new ShareButtonClickListener(this));
        } else {
            // INVISIBLE keeps the view's space in the title bar, while GONE would remove it.
            this.getRightView().setVisibility(View.INVISIBLE);
        }

        LogUtils.debug(url + "\t" + title);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Built on the application context, so the WebView holds no reference to this activity.
        webView = new WebView(getApplicationContext());

        webView.setLayoutParams(params);

        this.webContainer.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version
            // check; false lets media start without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // When online, the normal cache rules apply; when offline, cached pages are used even if
        // stale, and the network is tried only on a cache miss.
        if (HttpClient.isNetworkConnected(AppContext.getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容，不允许在https页面中加载http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(enableJS);

        configWebSettings(webSettings);

        disableMultipleWindows(webSettings);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // The lambda's url parameter is the download link, not the field. Each download is handed
        // to an outside app through ACTION_VIEW, and an exception such as having no app for the
        // link is only printed.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LogUtils.debug("setDownloadListener -> url =" + url);

            try {
                if (allowExternalOpen) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    startActivity(intent);
                }
                allowExternalOpen = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        webView.loadUrl(url);

        this.registerCallback(new WebInitCallback(this));
    }

    @Override
    public void handleEvent(final int alertId, final Object obj, final Object... params) {
        super.handleEvent(alertId, obj, params);
    }

    @Override
    public void setListeners() {

    }

    private void disableMultipleWindows(final WebSettings webSettings) {
        // Multiple windows are turned off, so the WebView does not ask its chrome client to create
        // a new window for links that target one.
        webSettings.setSupportMultipleWindows(false);

        // 是否可以打开自动窗口，默认为false, 如果为true ，当JS中执行了window.open()程序可执行
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

}
