package com.melsarel.calendar.profile.activity;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;

/** WeChat's answer to the bind request: its auth code binds the account; else a failure box. */
class WeChatBindCallback implements WeChatLoginHelper.Callback {

    private final JZUserInfoActivity activity;

    WeChatBindCallback(JZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(int code, String authCode) {
        activity.bindPresenter.bindWechat(authCode);
    }

    @Override
    public void onError(int code) {
        DialogUtils.show(activity, new JZMsgBoxEntity("微信授权失败。", "face_5"));
    }

    @Override
    public void onCancel(int code) {
        onError(code);
    }
}
