package com.melsarel.calendar.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.calendar.common.R;
import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Base of the app's screens. The screen's layout goes below a title bar, which shows when the
 * screen has a title; a loading indicator covers it on request. onCreate calls the hooks in this
 * order: getLayoutId, initViews, setListeners, initData. Presenters hand their results to
 * handleEvent.
 */
public abstract class BaseActivity extends AppCompatActivity implements HostActivity {

    /** Weibo share handler and callback of the share sheet opened here; a share result goes to them. */
    public IWBAPI shareHandler;
    public WbShareCallback wbShareCallback;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    public View titleBar;
    public TextView titleView;
    public ImageView titleIcon;
    public ImageView actionIcon;
    public View moreButton;
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_base);
        titleBar = findViewById(R.id.base_title_bar);
        titleView = findViewById(R.id.title_view);
        titleIcon = findViewById(R.id.title_icon);
        actionIcon = findViewById(R.id.action_icon);
        moreButton = findViewById(R.id.right_view);
        loadingView = findViewById(R.id.base_loading);
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content_stub_layout));
        titleBar.setVisibility(showToolbar() ? View.VISIBLE : View.GONE);
        titleView.setText(getTitleText());
        View back = findViewById(R.id.left_layout);
        back.setVisibility(showBackButton() ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(v -> onBackPressed());
        initViews();
        setListeners();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    /** Looks up the screen's views. */
    public void initViews() {
    }

    public void setListeners() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /** A presenter's result: what it did, its result and any further values. */
    public void handleEvent(int what, Object obj, Object... args) {
    }

    /** The title bar's text; a screen with none shows no title bar. */
    protected String getTitleText() {
        return null;
    }

    protected boolean showToolbar() {
        return getTitleText() != null;
    }

    protected boolean showBackButton() {
        return true;
    }

    /** Whether a swipe from the left edge may close the screen; the host here has no such gesture. */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /** The title bar's right button. */
    public View getRightView() {
        return moreButton;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
    }

    @Override
    public void handleRequestFailure(int state, Object error) {
        hideLoading();
        Object extra = JZHttpErrorModel.messageOf(error);
        if (extra instanceof JZMsgBoxEntity) {
            runOnUiThread(() -> DialogUtils.show(this, (JZMsgBoxEntity) extra));
        } else if (extra instanceof String && !TextUtils.isEmpty((String) extra)) {
            runOnUiThread(() -> DialogUtils.show(this, new JZMsgBoxEntity((String) extra)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, wbShareCallback);
        }
    }
}
