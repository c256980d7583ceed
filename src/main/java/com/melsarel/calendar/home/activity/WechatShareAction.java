/*
 * On click, builds a WeChat webpage message from the share entity's url, title and content, and
 * sends it to a chat or to Moments according to the timeline flag fixed at construction. Before
 * sending, the shared WeChat helper gets a new share callback for this activity, so the reply
 * reaches this screen. If WeChat is not installed or sendReq returns false, the helper is given an
 * unsupported error directly.
 */
package com.melsarel.calendar.home.activity;

import android.view.View;

import com.melsarel.calendar.common.JZShareCallback;
import com.melsarel.calendar.home.model.JZDivinationShareEntity;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Shares the report's link to a WeChat chat; the outcome shows in a box. */
class WechatShareAction implements View.OnClickListener {
    private final JZDivinationReportActivity activity;
    private final JZDivinationShareEntity entity;
    private final boolean timeline;

    WechatShareAction(JZDivinationReportActivity activity, JZDivinationShareEntity entity) {
        this(activity, entity, false);
    }

    WechatShareAction(JZDivinationReportActivity activity, JZDivinationShareEntity entity, boolean timeline) {
        this.activity = activity;
        this.entity = entity;
        this.timeline = timeline;
    }

    @Override
    public void onClick(View v) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(entity.url));
        message.title = entity.title;
        message.description = entity.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction tag distinct.
        req.transaction = "web" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WeChatLoginHelper.getInstance().getApi(activity);
        WeChatLoginHelper.getInstance().setShareCallback(new JZShareCallback(activity));
        // The install check runs first, so sendReq is only tried when WeChat is present.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            WeChatLoginHelper.getInstance().onError(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }
}
