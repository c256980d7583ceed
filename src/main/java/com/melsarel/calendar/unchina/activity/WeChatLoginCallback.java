package com.melsarel.calendar.unchina.activity;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.module.StringRes;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;

/**
 * WeChat's answer to a login: its auth code logs in at the server; a cancel or an error shows
 * that WeChat login failed.
 */
class WeChatLoginCallback implements WeChatLoginHelper.Callback {

    private final JZLoginActivity activity;

    WeChatLoginCallback(JZLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(int code, String authCode) {
        activity.loginPresenter.wechatLogin(authCode);
    }

    @Override
    public void onError(int code) {
        DialogUtils.show(activity, new JZMsgBoxEntity(activity.getString(StringRes.wechat_login_failed), "face_5"));
    }

    @Override
    public void onCancel(int code) {
        onError(code);
    }
}
