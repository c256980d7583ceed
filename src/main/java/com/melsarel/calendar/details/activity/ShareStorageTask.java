/*
 * Permission callback for sharing the wallpaper. Once storage is granted it opens the share sheet
 * with WeChat chat, Moments and Weibo items built on activity.wallpaperBitmap. WeChat results go
 * to activity.shareCallback, while Weibo gets the page title as text and an empty callback.
 */
package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.common.DrawableRes;
import com.melsarel.calendar.common.StringRes;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.permission.PermissionRequest;

/** With storage allowed, the share sheet offers the wallpaper to WeChat, Moments and Weibo. */
class ShareStorageTask implements PermissionRequest.Callback {
    private final JZWallpaperActivity activity;

    ShareStorageTask(JZWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // No sheet is shown until the download has stored a bitmap.
        if (activity.wallpaperBitmap == null) {
            return;
        }
        ImageLoader helper = activity.imageLoader;
        helper.showShare(
                new ImageLoader.ShareItem(DrawableRes.icon_share_wechar, StringRes.wx_hy, v -> helper.shareToWechat(activity.wallpaperBitmap, false, activity.shareCallback)),
                new ImageLoader.ShareItem(DrawableRes.icon_share_pyq, StringRes.wx_pyq, v -> helper.shareToWechat(activity.wallpaperBitmap, true, activity.shareCallback)),
                new ImageLoader.ShareItem(DrawableRes.icon_share_weibo, StringRes.xl_wb, v -> helper.shareToWeibo(activity.wallpaperBitmap, activity.getTitleText(), opened -> {
                })));
    }
}
