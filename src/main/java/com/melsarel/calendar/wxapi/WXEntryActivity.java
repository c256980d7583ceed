/*
 * Receives results the WeChat SDK sends back to the app: onCreate builds an IWXAPI and has it
 * dispatch the launching Intent to onReq or onResp, onResp maps the error code and response type
 * onto WeChatLoginHelper callbacks, and the activity finishes after every response. onDestroy
 * detaches the API.
 */
package com.melsarel.calendar.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melsarel.calendar.common.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null){
            wxApi.detach();
        }
    }

    /**
     * Requests started from WeChat are not handled; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("错误码 : " + baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // type 2 is the response to a share (send message) request
                if (2 == baseResp.getType()) {
                    WeChatLoginHelper.getInstance().onShareSuccess(baseResp.errCode);
                }else {
                    // Every other successful response is treated as a login and cast to
                    // SendAuth.Resp so its authorization code can be passed on.
                    WeChatLoginHelper.getInstance().onLoginSuccess(baseResp.errCode, ((SendAuth.Resp) baseResp).code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WeChatLoginHelper.getInstance().onCancel(baseResp.errCode);
                break;
            // Any other code, including ones this switch does not name, is reported through
            // onError.
            default:
                WeChatLoginHelper.getInstance().onError(baseResp.errCode);
                break;
        }
        finish();
    }
}
