/*
 * Once storage is granted, draws the image view's current drawable into a new bitmap and opens the
 * share sheet with three items, each sharing that same bitmap.
 */
package com.melsarel.calendar.home.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.HomeStrings;

/** With storage allowed, the share sheet offers the shown image to WeChat, Moments and Weibo. */
class WritePermissionCallback implements PermissionRequest.Callback {
    private final ImageActivity activity;

    WritePermissionCallback(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Drawable drawable = activity.imageView.getDrawable();
        // No drawable means no image is shown yet, so no sheet opens.
        if (drawable == null) {
            return;
        }
        // A drawable with no intrinsic size reports -1, and Math.max keeps each side at least 1
        // pixel, because createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        ImageLoader helper = activity.shareHelper;
        // The two WeChat items differ only in the timeline flag and both report through the
        // activity's share callback. The Weibo item passes the activity's title and a result
        // lambda that does nothing.
        helper.showShare(
                new ImageLoader.ShareItem(DrawableRes.icon_share_wechar, HomeStrings.wx_hy, v -> helper.shareToWechat(bitmap, false, activity.shareCallback)),
                new ImageLoader.ShareItem(DrawableRes.icon_share_pyq, HomeStrings.wx_pyq, v -> helper.shareToWechat(bitmap, true, activity.shareCallback)),
                new ImageLoader.ShareItem(DrawableRes.icon_share_weibo, HomeStrings.xl_wb, v -> helper.shareToWeibo(bitmap, activity.title, opened -> {
                })));
    }
}
