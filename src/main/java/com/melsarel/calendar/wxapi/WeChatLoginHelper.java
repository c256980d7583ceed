package com.melsarel.calendar.wxapi;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends login and share requests to WeChat and hands WeChat's responses, which reach
 * WXEntryActivity, to the callback of the request waiting for them.
 */
public class WeChatLoginHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** Outcome of a WeChat login; authCode is the code the server exchanges for the user. */
    public interface Callback {
        void onLoginSuccess(int code, String authCode);

        void onError(int code);

        void onCancel(int code);
    }

    private static final WeChatLoginHelper INSTANCE = new WeChatLoginHelper();

    private Callback loginCallback;
    private ShareCallback shareCallback;

    public static WeChatLoginHelper getInstance() {
        return INSTANCE;
    }

    public IWXAPI getApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
        api.registerApp(APP_ID);
        return api;
    }

    public void login(Activity activity, Callback callback) {
        IWXAPI api = getApi(activity);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        loginCallback = callback;
        shareCallback = null;
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            onError(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }

    /** Asks WeChat for an auth code to bind the account to, the same way as login. */
    public void authorize(Activity activity, Callback callback) {
        login(activity, callback);
    }

    /** Waits for the response to a share request about to be sent. */
    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
        loginCallback = null;
    }

    public void onLoginSuccess(int code, String authCode) {
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(code, authCode);
        }
        loginCallback = null;
    }

    public void onShareSuccess(int code) {
        if (shareCallback != null) {
            shareCallback.onShareSuccess(code);
        }
        shareCallback = null;
    }

    public void onCancel(int code) {
        if (shareCallback != null) {
            shareCallback.onCancel(code);
        } else if (loginCallback != null) {
            loginCallback.onCancel(code);
        }
        shareCallback = null;
        loginCallback = null;
    }

    public void onError(int code) {
        if (shareCallback != null) {
            shareCallback.onError(code);
        } else if (loginCallback != null) {
            loginCallback.onError(code);
        }
        shareCallback = null;
        loginCallback = null;
    }
}
