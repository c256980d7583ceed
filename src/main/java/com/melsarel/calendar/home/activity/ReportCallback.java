/*
 * Applies a stored report from an HTTP reply to the report screen's views. The title image is
 * loaded, and a state code is derived from the complete and pay flags. The code shows or hides the
 * queue, shade and unlock views, and the pattern text is then set, fading in once it is laid out.
 * On failure the loading view is hidden, the server's message is kept on the activity, and the
 * screen finishes.
 */
package com.melsarel.calendar.home.activity;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.home.model.JZDivinationReportEntity;

/**
 * The report as stored: its title image and lines, which fade in once laid out, and its state: 1
 * queued (the open button asks again), 2 locked (the rest is shaded with the unlock hint), 3 open.
 * A failure closes the screen with the server's message.
 */
class ReportCallback extends HttpCallback<JZDivinationReportEntity> {
    private final JZDivinationReportActivity activity;

    ReportCallback(JZDivinationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(JZDivinationReportEntity report, int code) {
        JZDivinationReportActivity a = activity;
        a.hideLoading();
        // The loading view is hidden before this check, so a finishing screen or a null body
        // returns with the spinner gone and the views unchanged.
        if (a.isFinishing() || report == null) {
            return;
        }
        if (!TextUtils.isEmpty(report.title_img)) {
            Glide.with(a).load(report.title_img).into(a.resultImage);
        }
        // Not complete gives 1 whatever pay is. Complete and paid gives 3. Complete and unpaid
        // gives 2, which shows the shade and open line and hides the queue views.
        a.stateCode = !report.complete ? 1 : report.pay ? 3 : 2;
        a.queueLayout.setVisibility(a.stateCode == 1 ? View.VISIBLE : View.GONE);
        a.openButton.setVisibility(a.stateCode == 1 ? View.VISIBLE : View.GONE);
        a.queueText.setText(TextUtils.isEmpty(report.queue_content) ? "解读排队中，前面还有" + report.queue_count + "人。" : report.queue_content);
        a.shadeImage.setVisibility(a.stateCode == 2 ? View.VISIBLE : View.GONE);
        a.openLine.setVisibility(a.stateCode == 2 ? View.VISIBLE : View.GONE);
        a.unlockText.setText("回到占卜猫那里打赏，即可解锁完整解读。");
        // With no lines, nothing is set to lay out, so the text is made fully visible at once
        // instead of fading.
        if (report.content == null || report.content.lines == null || report.content.lines.isEmpty()) {
            a.resultText.setAlpha(1);
            return;
        }
        // The listener is set before the text so that the size change caused by laying it out
        // starts a 600 ms fade from 0 to 1. The animator is kept on the activity.
        a.resultText.setOnSizeChangeListener((width, height) -> {
            a.animator = ValueAnimator.ofFloat(0, 1).setDuration(600);
            a.animator.addUpdateListener(animation -> a.resultText.setAlpha((float) animation.getAnimatedValue()));
            a.animator.start();
        });
        a.resultText.setPatternText(report.content);
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.hideLoading();
        activity.errorMessage = String.valueOf(JZHttpErrorModel.messageOf(error));
        activity.finish();
    }
}
