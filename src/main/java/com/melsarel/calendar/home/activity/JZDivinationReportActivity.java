/*
 * Shows a divination report chosen by the "report_id" extra and lets the user reload or share it.
 * initData reads the extras, creates the share helper, and then either finishes at once when the
 * id is empty or starts the first report request. Clicks drive three paths: open reloads with a
 * loading view, back/close finish, and share logs an event, fetches a share entity, then shows
 * three share targets. Every exit goes through finish, which hands errorMessage back to the
 * caller. Share results arriving through onActivityResult or onNewIntent are passed to the helper
 * with one shared Weibo callback.
 */
package com.melsarel.calendar.home.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.melsarel.calendar.common.base.BaseActivity2;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZCenterHighlightButton;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.model.JZDivinationShareEntity;
import com.melsarel.calendar.home.widget.JZDivinationReportTextView;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/home/divinationReport")
public class JZDivinationReportActivity extends BaseActivity2 implements View.OnClickListener {

    private JZHighlightButton backBtn;
    AppCompatImageView resultImage;
    JZDivinationReportTextView resultText;
    LinearLayoutCompat groupLayout;
    private LinearLayoutCompat rootLayout;

    private AppCompatImageView closeView;
    private AppCompatImageView shareMenuView;
    private JZCenterHighlightButton shareButton;

    ImageView shadeImage;
    LinearLayout openLine;
    private ImageView unlockIcon;
    TextView unlockText;
    LinearLayout queueLayout;
    TextView queueText;
    Button openButton;

    /**
     * Sent as "report_id" in both the report and share requests; if it is missing or empty,
     * initData ends the activity before any request.
     */
    private String reportId;
    /**
     * Defaults to false when the "author" extra is absent, and is sent as "is_author".
     */
    private boolean isAuthor;

    ValueAnimator animator;
    int stateCode = 0;
    /**
     * Returned to the caller as "error_msg"; it stays null unless a path sets it before finish.
     */
    String errorMessage;
    ImageLoader shareHelper;
    /**
     * Built once with this activity and reused for every share result forwarded from
     * onActivityResult and onNewIntent.
     */
    private final WbShareCallback shareCallback = new WeiboShareCallback(this);

    @Override
    public void finish() {
        // Cancelled before the activity ends so the animation does not keep running; nulling it
        // makes a second finish skip this.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        Intent intent = new Intent();
        intent.putExtra("error_msg", errorMessage);
        intent.putExtra("error_btn", "再试一次");
        intent.putExtra("error_type", "result");
        // The result code is RESULT_OK on every path, so the caller must read the extras to tell
        // why the screen closed.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes initData has already created shareHelper; the helper inside it may still be
        // null, which is checked.
        if (shareHelper.getHelper() != null) {
            shareHelper.getHelper().doResultIntent(data, shareCallback);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == HomeIds.open) {
            // true shows the loading view, because this reload comes from a user tap.
            loadReport(true);
        } else if (id == HomeIds.back_btn || id == HomeIds.close_view) {
            errorMessage = "首页";
            finish();
        } else if (id == HomeIds.share_menu_view || id == HomeIds.share_btn) {
            // The event name depends on which of the two share views was tapped.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, id == HomeIds.share_menu_view ? "click_kaigua_icon_share" : "click_kaigua_btn_share");
            // The share sheet opens only once the share entity arrives, and all three actions
            // receive that same entity.
            fetchShareEntity(entity -> shareHelper.showShare(
                    new ImageLoader.ShareItem(DrawableRes.icon_share_wechar, HomeStrings.wx_hy, new WechatShareAction(this, entity)),
                    new ImageLoader.ShareItem(DrawableRes.icon_share_pyq, HomeStrings.wx_pyq, new MomentsShareAction(this, entity)),
                    new ImageLoader.ShareItem(DrawableRes.icon_share_weibo, HomeStrings.xl_wb, new WeiboShareAction(this, entity))
            ));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (shareHelper.getHelper() != null) {
            shareHelper.getHelper().doResultIntent(intent, shareCallback);
        }
    }

    @Override
    public void setListeners() {
        backBtn.setOnClickListener(this);
        closeView.setOnClickListener(this);
        shareMenuView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_divination_report;
    }

    @Override
    public void initViews() {
        backBtn = findViewById(HomeIds.back_btn);
        resultImage = findViewById(HomeIds.result_img);
        resultText = findViewById(HomeIds.result_txt);
        groupLayout = findViewById(HomeIds.group_layout);

        rootLayout = findViewById(HomeIds.root_layout);
        closeView = findViewById(HomeIds.close_view);
        shareMenuView = findViewById(HomeIds.share_menu_view);
        shareButton = findViewById(HomeIds.share_btn);

        shadeImage = findViewById(HomeIds.shade_iv);
        openLine = findViewById(HomeIds.open_line);
        unlockIcon = findViewById(HomeIds.unlock_icon);
        unlockText = findViewById(HomeIds.unlock_txt);
        queueLayout = findViewById(HomeIds.queue_layout);
        queueText = findViewById(HomeIds.queue_txt);
        openButton = findViewById(HomeIds.open);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the root at least one screen tall, even when the report content is short.
        rootLayout.setMinimumHeight(DensityUtils.getScreenHeight(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reportId = bundle.getString("report_id");
            isAuthor = bundle.getBoolean("author", false);
        }
        // Created before the empty-id check, so the field is set on both paths.
        shareHelper = new ImageLoader(this);
        if (TextUtils.isEmpty(reportId)) {
            errorMessage = "诶？网络似乎断开了";
            finish();
        } else {
            // post defers the GIF load into unlockIcon until the root layout has run its queued
            // work.
            rootLayout.post(() -> Glide.with(JZDivinationReportActivity.this).load("https://static.calendar.example/image/mytea2019-05-17.gif").into(unlockIcon));
            // The first load passes false, so no loading view is shown.
            loadReport(false);
        }
    }

    private void loadReport(boolean isLoading) {
        if (isLoading) {
            showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("report_id", reportId);
        params.put("is_author", isAuthor);
        HttpClient.request(RequestBuilder.build(ApiUrls.DIVINATION_REPORT, params), new ReportCallback(this));
    }

    private void fetchShareEntity(ResultCallback<JZDivinationShareEntity> callback) {
        // The loading view is shown before the request; the result is delivered through
        // ShareEntityCallback.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("report_id", reportId);
        HttpClient.request(RequestBuilder.build(ApiUrls.DIVINATION_SHARE, params), new ShareEntityCallback(JZDivinationReportActivity.this, callback));
    }
}
