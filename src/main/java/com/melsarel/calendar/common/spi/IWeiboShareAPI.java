/*
 * Declares the entry points for sharing to Weibo. Images are passed as a Bitmap or as a file path.
 * Web pages are passed by URL, with a thumbnail given as a URL or a Bitmap. Each share reports
 * through a ResultCallback<Boolean>, and doResultIntent takes the Intent handed back to an
 * Activity.
 */
package com.melsarel.calendar.common.spi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melsarel.calendar.common.callback.ResultCallback;

public class IWeiboShareAPI {
    public void shareImageToWeibo(Activity context, Bitmap bmp, String title, ResultCallback<Boolean> callback) {

    }
    /**
     * This overload passes the image as a path string instead of a Bitmap.
     */
    public void shareImageToWeibo(Activity context,String path, String title, ResultCallback<Boolean> callback) {

    }
    public void shareWebToWeibo(Activity context, String url, String title, String description, String thumbUrl, ResultCallback<Boolean> callback) {

    }
    /**
     * This overload takes a local path and a Bitmap thumbnail, where the one above takes a
     * thumbnail URL.
     */
    public void shareWebToWeibo(Activity context, String path, String url, String title, Bitmap bmp, ResultCallback<Boolean> callback) {

    }
    private void sendMessageToWB(Activity context, String text, String title, String url, Bitmap bmp, ResultCallback<Boolean> callback) {

    }
    public void doResultIntent(Activity c, Intent data, String title, String description) {

    }
}
