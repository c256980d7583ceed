/*
 * Draws the report page on screen into a bitmap and opens the share sheet with WeChat chat,
 * Moments and Weibo items, each sharing that same bitmap; Weibo also gets the report type's name
 * as text.
 */
package com.melsarel.calendar.details.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.image.ImageLoader;

/** OK of the share box: the share sheet for the report page on screen (WeChat, Moments, Weibo). */
class ShareConfirmListener implements View.OnClickListener {
    private final ReportActivity activity;

    ShareConfirmListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the RecyclerView's first attached child, or the RecyclerView itself when it has no
        // children.
        View page = activity.recyclerView.getChildCount() > 0 ? activity.recyclerView.getChildAt(0) : activity.recyclerView;
        // Each side is at least 1 because createBitmap rejects a zero size, as with a view not yet
        // laid out (width 0 becomes 1).
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, page.getWidth()), Math.max(1, page.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes first, so transparent parts of the page come out white in the shared
        // image.
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        ImageLoader helper = activity.dataHelper;
        // report_type 0 picks the bazi report name; any other value picks the hepan name.
        String text = activity.getString(activity.report.report_type == 0 ? R.string.bazi_report : R.string.hepan_report);
        // When the Weibo callback fires, the helper's current share handler is kept in
        // activity.shareHandler.
        helper.showShare(
                new ImageLoader.ShareItem(R.drawable.icon_share_wechar, R.string.wx_hy, item -> helper.shareToWechat(bitmap, false, null)),
                new ImageLoader.ShareItem(R.drawable.icon_share_pyq, R.string.wx_pyq, item -> helper.shareToWechat(bitmap, true, null)),
                new ImageLoader.ShareItem(R.drawable.icon_share_weibo, R.string.xl_wb, item -> helper.shareToWeibo(bitmap, text, opened -> activity.shareHandler = helper.getShareHandler())));
    }
}
