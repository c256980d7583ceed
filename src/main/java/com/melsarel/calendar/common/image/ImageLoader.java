/*
 * Builds a bottom share sheet of icon-and-label entries for one activity, and sends bitmaps to
 * WeChat or Weibo. The Weibo API object is made once per loader and handed out by two getters.
 * WeChat shares go through the WeChatLoginHelper singleton, which holds the share callback for the
 * reply. Weibo shares are passed whole to the IWeiboShareAPI that JZServiceLoaderEx loads.
 */
package com.melsarel.calendar.common.image;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.calendar.common.R;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.spi.IWeiboShareAPI;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.wxapi.ShareCallback;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * A screen's share helper: the share sheet, and sharing a picture to WeChat or Weibo. Weibo's
 * result comes back through the activity's result and the share handler.
 */
public class ImageLoader {

    /** One entry of the share sheet: its icon, its label and what choosing it does. */
    public static class ShareItem {
        /**
         * iconRes and textRes are resource ids. listener may be null; the entry then only closes
         * the sheet.
         */
        final int iconRes;
        final int textRes;
        final View.OnClickListener listener;

        public ShareItem(int iconRes, int textRes, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.listener = listener;
        }
    }

    private final Activity activity;
    /**
     * Created with the activity in the constructor; getShareHandler and getHelper both return this
     * same object.
     */
    private final IWBAPI weiboApi;

    public ImageLoader(Activity activity) {
        this.activity = activity;
        this.weiboApi = WBAPIFactory.createWBAPI(activity);
    }

    public IWBAPI getShareHandler() {
        return weiboApi;
    }

    public IWBAPI getHelper() {
        return weiboApi;
    }

    /** Shows the share sheet at the bottom of the screen; choosing an entry closes it first. */
    public Dialog showShareDialog(ShareItem... items) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundColor(Color.WHITE);
        // 16dp in pixels: at density 3, pad is 48 and each icon is 3 * pad = 144 pixels square.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        for (ShareItem item : items) {
            LinearLayout entry = new LinearLayout(activity);
            entry.setOrientation(LinearLayout.VERTICAL);
            entry.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(item.iconRes);
            entry.addView(icon, new LinearLayout.LayoutParams(3 * pad, 3 * pad));
            TextView label = new TextView(activity);
            label.setText(item.textRes);
            label.setTextColor(activity.getResources().getColor(R.color.common_text));
            entry.addView(label);
            // Dismissal comes before the listener, so the sheet closes even when the listener is
            // null or throws.
            entry.setOnClickListener(v -> {
                dialog.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
            });
            // Width 0 with weight 1 gives every entry an equal share of the row, whatever the
            // number of entries.
            row.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.setContentView(row);
        // The transparent window background leaves only the white row visible; full width and
        // bottom gravity lay it along the foot of the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // On a finishing activity the dialog is still built and returned, but unshown, so a caller
        // cannot assume it is visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public Dialog showShare(ShareItem... items) {
        return showShareDialog(items);
    }

    public Dialog show(ShareItem... items) {
        return showShareDialog(items);
    }

    /** Sends the picture to a WeChat chat, or to Moments when timeline is set. */
    public void shareToWechat(Bitmap bitmap, boolean timeline, ShareCallback callback) {
        IWXAPI api = WeChatLoginHelper.getInstance().getApi(activity);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 pixels wide, with its height scaled to keep the ratio: 1080x1920
        // gives 150x266 by integer division. Math.max stops a zero width from dividing by zero.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        message.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The callback is stored before sending so the helper can pass it the reply. The same
        // helper reports ERR_UNSUPPORT when WeChat is not installed or sendReq returns false.
        WeChatLoginHelper.getInstance().setShareCallback(callback);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            WeChatLoginHelper.getInstance().onError(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }

    /** Hands the picture and text to Weibo; the callback hears that the share screen opened. */
    public void shareToWeibo(Bitmap bitmap, String text, ResultCallback<Boolean> callback) {
        // The bitmap, text and callback go unchanged to the IWeiboShareAPI that the loader finds.
        JZServiceLoaderEx.load(IWeiboShareAPI.class).shareImageToWeibo(activity, bitmap, text, callback);
    }
}
