/*
 * Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no registry here serves: the
 * members the app calls. A share is handed to any app that takes shared text or images.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {

    /** Result extra of a share screen: 0 shared, 1 cancelled, anything else failed. */
    String EXTRA_RESULT = "_weibo_resp_errcode";

    boolean isWBAppSupportMultipleImage();

    void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly);

    /** Reports a share screen's result; an intent without one is no share result and is ignored. */
    void doResultIntent(Intent data, WbShareCallback callback);
}
