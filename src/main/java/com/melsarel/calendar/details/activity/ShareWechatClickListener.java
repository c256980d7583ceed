/*
 * Sends a schedule invitation to a WeChat chat in two steps. A POST to SCHEDULE_SHARE with the
 * schedule id returns the invite's url and share_secret. A webpage message titled with the
 * schedule's title and described with its date is then sent through the WeChat SDK. This object
 * registers itself as WeChatLoginHelper's share callback, so the result arrives in onShareSuccess,
 * onError or onCancel. A failed server request shows the invite failure box instead.
 */
package com.melsarel.calendar.details.activity;

import android.view.View;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.wxapi.ShareCallback;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Collections;
import java.util.Map;

/**
 * 邀请微信好友: asks the server for the schedule's invite (its share secret and link) and sends
 * the link to a WeChat chat; the outcome shows in a message box.
 */
class ShareWechatClickListener implements View.OnClickListener, ShareCallback {
    private final ScheduleDetailsActivity activity;

    ShareWechatClickListener(ScheduleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The server takes the schedule id under the key cid.
        Map<String, Object> params = Collections.singletonMap("cid", activity.scheduleId);
        HttpClient.request(RequestBuilder.post(ApiUrls.SCHEDULE_SHARE, params), new HttpCallback<Map<String, String>>() {
            @Override
            protected void onSuccess(Map<String, String> invite, int code) {
                // A missing key in the server's map reads as null, so a missing url gives the page
                // a null link and a missing share_secret gives the transaction "invitenull".
                WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(invite.get("url")));
                message.title = "邀请你加入日程：" + activity.titleTv.getText();
                message.description = activity.dateTv.getText().toString();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The SDK hands the same transaction string back in its response, so it tags this
                // request as an invite.
                req.transaction = "invite" + invite.get("share_secret");
                req.message = message;
                // WXSceneSession sends to a single chat, not to Moments.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                IWXAPI api = WeChatLoginHelper.getInstance().getApi(activity);
                // Set before sendReq, so a response that arrives later through the helper reaches
                // this listener.
                WeChatLoginHelper.getInstance().setShareCallback(ShareWechatClickListener.this);
                // The request is never sent when WeChat is not installed. That case, or a refused
                // sendReq, reports ERR_UNSUPPORT through the helper, whose share callback is now
                // this object.
                if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                    WeChatLoginHelper.getInstance().onError(BaseResp.ErrCode.ERR_UNSUPPORT);
                }
            }

            @Override
            protected void onFailure(int code, Object error) {
                // The server's error is replaced by a fixed invite failure message before it goes
                // to the shared failure handler.
                activity.handleRequestFailure(code, new JZMsgBoxEntity("邀请失败，请稍后再试。", "face_0"));
            }
        });
    }

    @Override
    public void onShareSuccess(int code) {
        DialogUtils.show(activity, new JZMsgBoxEntity("邀请已发送。", "face_1"));
    }

    @Override
    public void onError(int code) {
        DialogUtils.show(activity, new JZMsgBoxEntity("没有找到微信，邀请未能发出。", "face_0"));
    }

    /**
     * Cancelling in WeChat shows nothing.
     */
    @Override
    public void onCancel(int code) {
    }
}
