package com.bratato.payment.method;

import android.app.Activity;

import com.bratato.payment.PayMethod;
import com.bratato.payment.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat pay: the server's prepay answer becomes a PayReq sent to the WeChat app; the sheet
 * verifies the order when it comes back. A request WeChat does not take throws.
 */
public class WxPay extends PayMethod {
    public WxPay() {
        super("WxPay", "微信支付", R.drawable.payment_ic_wechat);
    }

    @Override
    public void pay(Activity activity, String prepayResponse) throws Exception {
        JSONObject json = new JSONObject(prepayResponse);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        if (!api.sendReq(req)) {
            throw new IllegalStateException("WeChat did not take the pay request");
        }
        setPaying(true);
    }
}
