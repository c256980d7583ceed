/*
 * Runs when the page's share button is tapped. It first logs a share event to the agent if the
 * page has an event id, then opens the share sheet with a Weibo entry. That entry's action builds
 * a web-page message from the activity's url, title and digest as they are when the entry is
 * chosen. It then hands the message to the share handler.
 */
package com.melsarel.calendar.common;

import android.text.TextUtils;
import android.view.View;

import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * The page's share button: opens the share sheet, whose Weibo entry shares the page's link with
 * its title and digest.
 */
public class ShareButtonClickListener implements View.OnClickListener {

    private final JZWebActivity activity;

    public ShareButtonClickListener(JZWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skipped when tcAgent is empty, so pages opened without it send no event.
        if (!TextUtils.isEmpty(activity.tcAgent)) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity, activity.tcAgent, "share");
        }
        activity.shareHelper.showShareDialog(new ImageLoader.ShareItem(DrawableRes.icon_share_weibo, StringRes.xl_wb, item -> {
            WebpageObject page = new WebpageObject();
            page.identify = activity.url;
            // Falls back to the WebView's loaded title when the page was opened without one, which
            // is the same title JZWebChromeClient puts in the title bar.
            page.title = TextUtils.isEmpty(activity.title) ? activity.webView.getTitle() : activity.title;
            page.description = activity.digest;
            page.actionUrl = activity.url;
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.mediaObject = page;
            activity.shareHelper.getShareHandler().shareMessage(activity, message, false);
        }));
    }
}
