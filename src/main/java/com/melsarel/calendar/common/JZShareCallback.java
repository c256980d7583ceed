/*
 * Turns each share outcome into a message box over the given activity, whichever SDK reports it.
 * The three Weibo callbacks build the box. The three code-taking callbacks forward to them and
 * ignore the code.
 */
package com.melsarel.calendar.common;

import android.app.Activity;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.wxapi.ShareCallback;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/** Tells the outcome of a share to Weibo or WeChat in a message box. */
public class JZShareCallback implements WbShareCallback, ShareCallback {

    private final Activity activity;

    public JZShareCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Success is the only outcome whose text comes from a string resource; failure and cancel
        // use fixed literals.
        DialogUtils.show(activity, new JZMsgBoxEntity(activity.getString(StringRes.share_success_hint), "face_1"));
    }

    @Override
    public void onError(UiError error) {
        DialogUtils.show(activity, new JZMsgBoxEntity("分享失败！", "face_1"));
    }

    @Override
    public void onCancel() {
        DialogUtils.show(activity, new JZMsgBoxEntity("取消分享！", "face_1"));
    }

    @Override
    public void onShareSuccess(int code) {
        onComplete();
    }

    @Override
    public void onError(int code) {
        // Passes null as the error, so onError(UiError) must not read its argument; it only shows
        // the fixed failure text.
        onError((UiError) null);
    }

    @Override
    public void onCancel(int code) {
        onCancel();
    }
}
