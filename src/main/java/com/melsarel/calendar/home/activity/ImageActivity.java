/*
 * Displays one full-screen image, loaded by Glide from a URL or, when no URL is given, from a
 * drawable resource id passed in the intent. initData reads the extras, creates the share and
 * permission helpers, then calls loadImage. The share button logs an event with the tcagent tag
 * and asks for the external storage permissions, and each activity result is passed on to the
 * share handler of shareHelper.
 */
package com.melsarel.calendar.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.wxapi.ShareCallback;

@Route(path = "/home/image")
public class ImageActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText;
    TextView actionTitle;

    private LinearLayout backLayout;
    private ImageView shareView;
    ImageView imageView;

    String title;
    String imageUrl;
    private int imageResId;
    String tcAgentTag;

    ImageLoader shareHelper;
    private PermissionRequest permissionHelper;

    /**
     * Built together with the activity instance, so it exists before initData runs.
     */
    final ShareCallback shareCallback = new ShareCallbackImpl(this);

    /**
     * A URL wins over the resource id. Each load starts with showLoading, and its result goes to
     * one of two listener classes.
     */
    final void loadImage(){
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                // With no res_img extra the id is -1, which makes getDrawable throw
                // Resources.NotFoundException and ends in the failure dialog below.
                Drawable drawable = getResources().getDrawable(imageResId);
                if (drawable != null) {
                    showLoading();
                    Glide.with(this)
                            .load(drawable)
                            .listener(new DrawableLoadListener(this))
                            .into(imageView);
                }
            } else {
                showLoading();
                Glide.with(this)
                        .load(imageUrl)
                        .listener(new UrlLoadListener(this))
                        .into(imageView);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            DialogUtils.show(this, new JZMsgBoxEntity("加载失败。", "face_0"),
                    new DialogUtils.DialogButton("确定", new LoadFailDialogListener(this))
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper is created in initData, so this expects initData to have run first; when
        // there is no share handler the result is dropped.
        if ( shareHelper.getShareHandler() != null) {
            shareHelper.getShareHandler().doResultIntent(data, new ActivityResultHandler(this));
        }
    }

    /**
     * Ignores every event.
     */
    @Override
    public void handleEvent(int action, Object codeObject, Object... parameters) {

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == HomeIds.back_layout) {
            finish();
        } else if (id == HomeIds.share_view){
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_open_share", tcAgentTag);
            // Both storage permissions are requested together, and WritePermissionCallback
            // receives the outcome.
            permissionHelper.request(new WritePermissionCallback(this),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                    );
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            tcAgentTag = bundle.getString("tcagent");
            actionTitle.setText(title);
            imageUrl = bundle.getString("url");
            // -1 marks a missing resource id.
            imageResId = bundle.getInt("res_img", -1);
        }
        // Without a URL the title moves from actionTitle to titleText: a resource image shows its
        // title in titleText and hides actionTitle.
        if (TextUtils.isEmpty(imageUrl)) {
            actionTitle.setVisibility(View.GONE);
            titleText.setText(title);
        }
        // Both helpers must exist before loadImage, onActivityResult or the share click use them.
        shareHelper = new ImageLoader(this);
        permissionHelper = new PermissionRequest(this);
        loadImage();
    }

    @Override
    public void setListeners() {
        backLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_image;
    }

    @Override
    public void initViews() {

        titleText = findViewById(HomeIds.title_one_txt);
        actionTitle = findViewById(HomeIds.action_title);
        imageView = findViewById(HomeIds.img_view);
        backLayout = findViewById(HomeIds.back_layout);
        shareView = findViewById(HomeIds.share_view);
    }
}
