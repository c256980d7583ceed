/*
 * On click, wraps the share entity in a Weibo webpage object and hands a multi-message holding it
 * to the activity's share helper to send.
 */
package com.melsarel.calendar.home.activity;

import android.view.View;

import com.melsarel.calendar.home.model.JZDivinationShareEntity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Shares the report's link to Weibo; the outcome comes back to the screen's Weibo callback. */
class WeiboShareAction implements View.OnClickListener {
    private final JZDivinationReportActivity activity;
    private final JZDivinationShareEntity entity;

    WeiboShareAction(JZDivinationReportActivity activity, JZDivinationShareEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        WebpageObject page = new WebpageObject();
        page.identify = entity.url;
        page.title = entity.title;
        page.description = entity.content;
        // The url fills both identify and actionUrl, so the page's identifier is its own link.
        page.actionUrl = entity.url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = page;
        // Nothing here waits for the result; shareMessage is started from the activity.
        activity.shareHelper.getHelper().shareMessage(activity, message, false);
    }
}
