/*
 * Shows a share sheet for a bitmap 500 ms after invoke(). The sheet offers saving the image,
 * WeChat friends and WeChat moments, plus Weibo when the host is a BaseActivity. The bitmap, Weibo
 * text and tracking label are supplied through chained setters before invoke(). Each item logs an
 * analytics event only when a tracking label is set. WeChat results come back through wListener
 * and Weibo results through a callback placed on the activity, and every result is reported to the
 * user in a message box.
 */
package com.melsarel.calendar.common.element.biz.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.melsarel.calendar.common.DrawableRes;
import com.melsarel.calendar.common.StringRes;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.listener.NoDoubleClickListener;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.element.biz.service.base.Service;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.util.ImageSaver;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.wxapi.ShareCallback;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 需要分享
 *
 */
public class ShareService extends Service {

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * service, and the delayed dialog runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Builds the share dialog and performs the WeChat and Weibo sends, and also supplies the share
     * handler that is handed to BaseActivity.
     */
    final ImageLoader shareUtil;
    /**
     * Must be set through setData before invoke, because a null or recycled bitmap makes invoke
     * return without showing anything.
     */
    Bitmap bitmap;
    /**
     * The text is passed only to the Weibo share. The traceText is the label attached to click
     * events, and when it is empty no event is sent.
     */
    String text, traceText;

    public ShareService(HostActivity activity, CardListModule data) {
        super(activity, data);
        // The ImageLoader is built from the host's Activity here, so the host must already expose
        // its Activity when the service is constructed.
        shareUtil = new ImageLoader(activity.getActivity());
    }

    /**
     * Each setter returns this, e.g. new ShareService(a,
     * d).setData(bmp).setTraceText("x").invoke().
     */
    public ShareService setData(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareService setText(String text) {
        this.text = text;
        return this;
    }

    public ShareService setTraceText(String traceText) {
        this.traceText = traceText;
        return this;
    }

    @Override
    public void invoke() {
        if (!super.check()) {
            return;
        }
        // The bitmap is checked once here. The item clicks later read the field again when the
        // user taps them.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The dialog is posted 500 ms later, and the runnable first checks whether the activity
        // was destroyed during the wait, returning without showing the sheet if so.
        handler.postDelayed(() -> {
            if (activity.getActivity().isDestroyed()) {
                return;
            }
            // 仅 BaseActivity 提供微博分享，其余页面只显示保存和微信
            if (activity instanceof BaseActivity) {
                // Only this branch sets up Weibo. The else branch below builds the same save and
                // two WeChat items, but no Weibo item.
                BaseActivity baseActivity = (BaseActivity) this.activity;
                // Both values are written onto the activity object rather than kept in this
                // service, and each invoke overwrites whatever an earlier invoke stored.
                baseActivity.shareHandler = shareUtil.getShareHandler();
                baseActivity.wbShareCallback = new WbShareCallback() {
                    @Override
                    public void onComplete() {
                        // The success message comes from a string resource, while the failure and
                        // cancel messages below use literal text.
                        JZMsgBoxEntity entity = new JZMsgBoxEntity(baseActivity.getString(StringRes.share_success_hint), "face_1");
                        DialogUtils.showMsgBox(baseActivity, entity);
                    }

                    @Override
                    public void onError(UiError error) {
                        JZMsgBoxEntity entity = new JZMsgBoxEntity("分享失败！", "face_1");
                        DialogUtils.showMsgBox(baseActivity, entity);
                    }

                    @Override
                    public void onCancel() {
                        JZMsgBoxEntity entity = new JZMsgBoxEntity("取消分享！", "face_1");
                        DialogUtils.showMsgBox(baseActivity, entity);
                    }
                };

                shareUtil.showShareDialog(new ImageLoader.ShareItem(DrawableRes.icon_share_download, StringRes.save_img, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_save", traceText);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Both the read and the write storage permissions must already
                                    // be granted for the image to be saved. If either is missing,
                                    // both are requested together, and this click itself saves
                                    // nothing.
                                    if ((activity.getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED)
                                            && (activity.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED)) {
                                        ImageSaver.saveBitmap(activity.getActivity(), bitmap);
                                    } else {
                                        activity.getActivity().requestPermissions(
                                                new String[]{
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                                    }
                                }
                            }
                        }),
                        new ImageLoader.ShareItem(DrawableRes.icon_share_wechar, StringRes.wx_hy, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_haoyou", traceText);
                                // The friends and moments items differ only in this boolean and in
                                // their label, and both report through wListener.
                                shareUtil.shareToWechat(bitmap, false, wListener);
                            }
                        }),
                        new ImageLoader.ShareItem(DrawableRes.icon_share_pyq, StringRes.wx_pyq, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_pyq", traceText);
                                shareUtil.shareToWechat(bitmap, true, wListener);
                            }
                        }),
                        new ImageLoader.ShareItem(DrawableRes.icon_share_weibo, StringRes.xl_wb, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_weibo", traceText);
                                // The loading indicator shown here is hidden by the callback
                                // passed to shareToWeibo, whatever value that callback receives.
                                activity.showLoading();
                                shareUtil.shareToWeibo(bitmap, text, entity -> activity.hideLoading());
                            }
                        }));
            } else
                shareUtil.showShareDialog(new ImageLoader.ShareItem(DrawableRes.icon_share_download, StringRes.save_img, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                // Same save action as the BaseActivity branch, with identical
                                // permission handling and event name.
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_save", traceText);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if ((activity.getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED)
                                            && (activity.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED)) {
                                        ImageSaver.saveBitmap(activity.getActivity(), bitmap);
                                    } else {
                                        activity.getActivity().requestPermissions(
                                                new String[]{
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                                    }
                                }

                            }
                        }),
                        new ImageLoader.ShareItem(DrawableRes.icon_share_wechar, StringRes.wx_hy, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_haoyou", traceText);
                                // Same WeChat friends action as above, sending the bitmap with
                                // false and reporting through wListener.
                                shareUtil.shareToWechat(bitmap, false, wListener);
                            }
                        }),
                        new ImageLoader.ShareItem(DrawableRes.icon_share_pyq, StringRes.wx_pyq, new NoDoubleClickListener() {
                            @Override
                            public void onNDClick(View v) {
                                if(!TextUtils.isEmpty(traceText))
                                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_share_pyq", traceText);
                                shareUtil.shareToWechat(bitmap, true, wListener);
                            }
                        }));
        }, 500);
    }

    /**
     * Initialized along with the instance, so it already exists when any delayed click uses it. It
     * is shared by every WeChat item in both branches, and it shows each result in a message box
     * on the host's Activity.
     */
    final ShareCallback wListener = new ShareCallback() {
        @Override
        public void onShareSuccess(int code) {
            JZMsgBoxEntity entity = new JZMsgBoxEntity(activity.getActivity().getString(StringRes.share_success_hint), "face_1");
            DialogUtils.showMsgBox(activity.getActivity(), entity);
        }

        @Override
        public void onError(int code) {
            JZMsgBoxEntity entity = new JZMsgBoxEntity("分享失败！", "face_1");
            DialogUtils.showMsgBox(activity.getActivity(), entity);
        }

        @Override
        public void onCancel(int code) {
            JZMsgBoxEntity entity = new JZMsgBoxEntity("取消分享！", "face_1");
            DialogUtils.showMsgBox(activity.getActivity(), entity);
        }

    };

}
