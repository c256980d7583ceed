/*
 * Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no registry here serves: the
 * members the app calls. A share is handed to any app that takes shared text or images.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {

    static final int REQUEST_SHARE = 0x7701;

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new SendApi();
    }

    private static final class SendApi implements IWBAPI {

        @Override
        public boolean isWBAppSupportMultipleImage() {
            // Always true here, whereas the SDK checks the Weibo app installed on the device.
            return true;
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            // clientOnly and imageObject are ignored: the text, the web page's title and link, and
            // any list of images go to the system share chooser rather than to the Weibo app.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            StringBuilder text = new StringBuilder();
            if (message.textObject != null && message.textObject.text != null) {
                text.append(message.textObject.text);
            }
            if (message.mediaObject != null) {
                text.append(text.length() > 0 ? " " : "").append(message.mediaObject.title).append(' ').append(message.mediaObject.actionUrl);
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            if (message.multiImageObject != null && message.multiImageObject.imageList != null
                    && !message.multiImageObject.imageList.isEmpty()) {
                send.setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, message.multiImageObject.imageList)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_SHARE);
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || callback == null || !data.hasExtra(EXTRA_RESULT)) {
                return;
            }
            int code = data.getIntExtra(EXTRA_RESULT, -1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, "share failed", null));
            }
        }
    }
}
