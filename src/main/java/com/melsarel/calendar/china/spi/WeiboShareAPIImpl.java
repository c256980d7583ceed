/*
 * Builds Weibo share messages, hands them to the API held by WeiboManager, and reports through a
 * ResultCallback. Web shares go through sendMessageToWB, which packs a webpage object with a
 * 150x150 thumbnail plus a full image; the string-URL variant downloads that image with HttpClient
 * first. An image share from a URL loads a Bitmap with Glide on a worker task, then passes it to
 * the Bitmap variant. That variant saves the bitmap as a PNG and attaches it as a Uri when the
 * installed Weibo app supports multiple images. doResultIntent turns the share outcome that Weibo
 * sends back into a message box.
 */
package com.melsarel.calendar.china.spi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.spi.IWeiboShareAPI;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

import okhttp3.Call;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.melsarel.calendar.common.dialog.DialogUtils;

import com.melsarel.calendar.common.callback.ResultCallback;

public class WeiboShareAPIImpl extends IWeiboShareAPI {

    /**
     * Used as both the text and the title of an image share when the caller gives no text.
     */
    private final String appName = "示例应用";

    private void sendMessageToWB(Activity activity, String title, String desc, String webUrl, Bitmap image, ResultCallback<Boolean> listener) {
        try {
            // Title and web URL are required, and either one empty reports false at once; an empty
            // description falls back to the title.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(webUrl)) {
                listener.onResult(false);
                return;
            }

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            // 封面图片
            WebpageObject mediaObject = new WebpageObject();
            // A random UUID gives each shared page a fresh identifier.
            mediaObject.identify = UUID.randomUUID().toString(); // 用于标识分享的页面。
            mediaObject.title = title; // 标题是必填参数，业务方需传入。
            mediaObject.description = TextUtils.isEmpty(desc) ? title : desc;
            // 设置缩略图。
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), ShareImages.THUMB_IMAGE);
            // The bundled thumbnail resource is scaled to 150x150, and the decoded source is
            // recycled right away because only the scaled bitmap is used afterwards.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // JPEG at quality 85 keeps the thumbnail bytes small; if compression throws,
                // thumbData stays unset and the share still goes ahead.
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
                mediaObject.thumbData = output.toByteArray();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaObject.actionUrl = webUrl; // 设置网页地址，必填参数。
            mediaObject.defaultText = " ";
            weiboMessage.mediaObject = mediaObject;

            // 分享图片
            ImageObject imageObject = new ImageObject();
            // The given image becomes the full image; with none, the bundled default resource is
            // decoded, so the message carries an image either way.
            if (image != null) {
                imageObject.setImageData(image);
            } else {
                imageObject.setImageData(BitmapFactory.decodeResource(activity.getResources(), ShareImages.DEFAULT_IMAGE));
            }
            weiboMessage.imageObject = imageObject;
            // 这里使用新浪提供的分享流程
            WeiboManager.instance.getApi().shareMessage(activity, weiboMessage, false);
            // True here only means the message was handed to the Weibo API; the user's actual
            // result comes back later through doResultIntent.
            listener.onResult(true);
        } catch (Exception e) {
            // If anything above throws, the error is printed and the listener is not called.
            e.printStackTrace();
        }
    }

    /**
     * Passes the intent Weibo returned to the SDK, which reports one outcome. Completion shows
     * successText, while both error and cancel show faildText, all with the same "face_1" icon.
     */
    @Override
    public void doResultIntent(Activity activity, Intent intent, String successText, String faildText) {
        try {
            IWBAPI api = WeiboManager.instance.getApi();
            api.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onComplete() {
                    DialogUtils.showMsgBox(activity, new JZMsgBoxEntity(successText, "face_1"));
                }

                @Override
                public void onError(UiError uiError) {
                    DialogUtils.showMsgBox(activity, new JZMsgBoxEntity(faildText, "face_1"));
                }

                @Override
                public void onCancel() {
                    DialogUtils.showMsgBox(activity, new JZMsgBoxEntity(faildText, "face_1"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareImageToWeibo(final Activity activity, final Bitmap bitmap, final String text, final ResultCallback<Boolean> listener) {
        try {
            // Returns without calling the listener when the activity or bitmap is missing, when
            // the bitmap is recycled, or when WeiboManager has no API.
            if (activity == null || bitmap == null || bitmap.isRecycled()) return;
            IWBAPI api = WeiboManager.instance.getApi();
            if (api == null) return;

            if (!bitmap.isRecycled()) {
                // The file work runs in run() on a ThreadUtils worker. postRun then receives the
                // Uri list, builds the message and sends it.
                ThreadUtils.execute(new ThreadUtils.Task<ArrayList<Uri>>() {
                    @Override
                    protected ArrayList<Uri> run() {
                        ArrayList<Uri> imageUris = null;
                        // The bitmap is saved and passed as a Uri only when the Weibo app supports
                        // multiple images; otherwise the list stays null and only text is shared.
                        if (api.isWBAppSupportMultipleImage()) {
                            // The file name is fixed in the app's external files directory, so
                            // each share replaces the previous image; the old copy is deleted
                            // first.
                            File img = new File(activity.getExternalFilesDir(null) + "/img.png");
                            try {
                                if (img.exists()) {
                                    img.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            img = new File(activity.getExternalFilesDir(null) + "/img.png");
                            try {
                                FileOutputStream fos = new FileOutputStream(img);
                                // PNG is lossless, so the quality of 100 has no effect. A write
                                // failure is only printed, and a Uri for the file is still added
                                // below.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 以 Uri 形式把保存好的图片交给微博
                            imageUris = new ArrayList<>();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                String authority = activity.getPackageName() + ".fileprovider";
                                imageUris.add(FileProvider.getUriForFile(activity, authority, img));
                            } else {
                                imageUris.add(Uri.fromFile(img));
                            }
                        }
                        return imageUris;
                    }

                    @Override
                    protected void postRun(ArrayList<Uri> imageUris) {
                        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                        // Given text serves as both text and title; with no text, appName fills
                        // both. actionUrl stays empty in either case.
                        if (!TextUtils.isEmpty(text)) {
                            TextObject textObject = new TextObject();
                            textObject.text = textObject.title = text;
                            textObject.actionUrl = "";
                            weiboMultiMessage.textObject = textObject;
                        } else {
                            TextObject textObject = new TextObject();
                            textObject.text = appName;
                            textObject.title = appName;
                            textObject.actionUrl = "";
                            weiboMultiMessage.textObject = textObject;
                        }
                        // Images are attached only when the worker returned a non-empty list.
                        if (imageUris != null && imageUris.size() > 0) {
                            MultiImageObject imageObject = new MultiImageObject();
                            imageObject.imageList = imageUris;
                            weiboMultiMessage.multiImageObject = imageObject;
                        }
                        // 第 1 个参数为：当前调用页
                        // 第 2 个参数为：分享内容实体
                        api.shareMessage(activity, weiboMultiMessage, false);
                        // As in sendMessageToWB, true only confirms the handoff to the Weibo API.
                        listener.onResult(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网页到微博
     *
     * @param activity 调用分享的Activity
     * @param webUrl   分享的网页链接
     * @param title    标题
     * @param desc     描述文字
     * @param image    图片，可用时分享其副本
     */
    @Override
    public void shareWebToWeibo(Activity activity, String webUrl, String title, String desc, Bitmap image, ResultCallback<Boolean> listener) {
        Bitmap noImage = null;
        try {
            // Passes Bitmap.createBitmap(image) when the image exists and is not recycled.
            // Otherwise it passes null, which makes sendMessageToWB use the default resource
            // image.
            sendMessageToWB(activity, title, desc, webUrl,
                    image != null && !image.isRecycled() ? Bitmap.createBitmap(image) : noImage, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网页到微博
     *
     * @param activity 调用分享的Activity
     * @param webUrl   分享的网页链接
     * @param title    标题
     * @param desc     描述文字
     * @param image    网络图片链接
     */
    @Override
    public void shareWebToWeibo(Activity activity, String webUrl, String title, String desc, String image, ResultCallback<Boolean> listener) {
        try {
            // An empty image URL skips the download, and the share uses the default image.
            if (TextUtils.isEmpty(image)) {
                sendMessageToWB(activity, title, desc, webUrl, null, listener);
            } else {
                // The image URL is fetched with HttpClient. The body is decoded in the overridden
                // onResponse, which is why onSuccess is left empty.
                HttpClient.enqueue(RequestBuilder.create(image, null), new HttpCallback<String>() {
                    @Override
                    protected void onSuccess(String data, int httpCode) {
                    }

                    @Override
                    public void onResponse(Call call, Response result) {
                        // The body is decoded before switching to the main thread, where the
                        // status is checked; a non-200 code or an undecodable body reports false.
                        Bitmap bitmap = BitmapFactory.decodeStream(result.body().byteStream());
                        ThreadUtils.runOnMain(() -> {
                            if (result.code() != 200) {
                                listener.onResult(false);
                                return;
                            }
                            if (bitmap != null) {
                                sendMessageToWB(activity, title, desc, webUrl, bitmap, listener);
                            } else {
                                listener.onResult(false);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, Object msg) {
                        listener.onResult(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片到微博
     *
     * @param activity 调用分享的Activity
     * @param imgUrl   分享的图片链接
     * @param text     文字内容
     */
    @Override
    public void shareImageToWeibo(Activity activity, String imgUrl, String text, ResultCallback<Boolean> listener) {
        try {
            // An empty image URL reports false before any loading starts.
            if (TextUtils.isEmpty(imgUrl)) {
                listener.onResult(false);
                return;
            }

            ThreadUtils.execute(new ThreadUtils.Task<Bitmap>() {
                @Override
                protected Bitmap run() {
                    // Glide's submit() returns a future whose get() blocks until the image loads,
                    // so it must run in this worker task and not on the main thread.
                    Future<Bitmap> futureTarget = Glide.with(activity).asBitmap()
                            .load(imgUrl)
                            .submit();
                    try {
                        Bitmap bitmap = futureTarget.get();
                        return bitmap;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A load error or an interruption returns null.
                    return null;
                }

                @Override
                protected void postRun(Bitmap bitmap) {
                    // Hands the bitmap to the Bitmap overload; a null bitmap makes that overload
                    // return early without calling the listener.
                    shareImageToWeibo(activity, bitmap, text, listener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
