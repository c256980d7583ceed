/*
 * Shows a wallpaper image named by a "url" launch extra, downloads it off the main thread, and
 * offers share and save buttons. initData checks the extras first; when the bundle or URL is
 * missing or empty it shows the load-failure dialog and returns before the ImageLoader or
 * PermissionRequest is created. Share and save each request storage read and write permissions and
 * pass a task object holding this activity as the work to run. Share results that come back
 * through onActivityResult are handed to the loader's share handler.
 */
package com.melsarel.calendar.details.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.details.IdRes;
import com.melsarel.calendar.details.LayoutIds;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZCenterHighlightButton;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.wxapi.ShareCallback;

@Route(path = "/details/wallpaper")
public class JZWallpaperActivity extends BaseActivity3 implements View.OnClickListener {

    ImageView imageView;

    private JZCenterHighlightButton shareButton;
    private JZHighlightButton saveButton;

    Bitmap wallpaperBitmap;
    ImageLoader imageLoader;
    /**
     * Built at construction with a reference to this activity, and final, so the same callback
     * instance serves the whole lifetime of the screen.
     */
    final ShareCallback shareCallback = new WallpaperShareListener(this);
    private PermissionRequest permissionRequester;

    @Override
    public void initViews() {
        imageView = (ImageView) findViewById(IdRes.image_view);

        this.shareButton = findViewById(IdRes.wallpaper_share_btn);
        this.saveButton = findViewById(IdRes.wallpaper_save_btn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result data is forwarded only when the loader currently has a share handler, with a
        // new ShareResultListener for each result.
        if (imageLoader.getShareHandler() != null) {
            imageLoader.getShareHandler().doResultIntent(data, new ShareResultListener(this));
        }
    }

    /**
     * Reached from initData when the extras or the "url" value are missing; the single button is
     * bound to a SaveFailDialogListener for this activity.
     */
    final void showLoadFailedDialog() {
        DialogUtils.DialogButton b = new DialogUtils.DialogButton("确定", new SaveFailDialogListener(this));
        DialogUtils.show(this, new JZMsgBoxEntity("壁纸加载失败。"), b);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == IdRes.wallpaper_share_btn) {
            // The click is logged through the ITCAgent service before the permission request.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_壁纸_share");

            permissionRequester.request(new ShareStorageTask(this), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
        else if (vid == IdRes.wallpaper_save_btn) {
            // The loading indicator appears at once, but the permission request is posted on the
            // image view to run 2000 ms later, so each tap inside that window schedules its own
            // request.
            showLoading();

            imageView.postDelayed(() -> {
                permissionRequester.request(new SaveStorageTask(this), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            }, 2000);
        }
    }

    @Override
    public void setListeners() {
        this.shareButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_wallpaper;
    }

    @Override
    protected String getTitleText() {
        return "示例应用风水壁纸";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            showLoadFailedDialog();
            return;
        }

        String imgUrl = args.getString("url");
        if (TextUtils.isEmpty(imgUrl)) {
            showLoadFailedDialog();
            return;
        }

        // Order here is loader, loading indicator, download task, then permission requester, all
        // set on the calling thread right after the task is handed to ThreadUtils.
        this.imageLoader = new ImageLoader(this);

        showLoading();

        // Download the wallpaper off the main thread
        ThreadUtils.execute(new WallpaperDownloadTask(this, imgUrl));

        this.permissionRequester = new PermissionRequest(this);
    }
}
