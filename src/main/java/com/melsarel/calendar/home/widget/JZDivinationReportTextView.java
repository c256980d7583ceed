/*
 * Shows a divination report as a vertical stack of children that starts fully transparent, and
 * reports the view's size once to a listener. setPatternText stores the report and, when it has
 * lines, queues a ReportLinesTask on ThreadUtils from the view's message queue. onSizeChanged
 * notifies only when the child count equals the number of report lines, so the listener has to be
 * set before that size change happens.
 */
package com.melsarel.calendar.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.melsarel.calendar.common.utils.AppConfigUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.home.model.JZDivinationReportContentEntity;

import java.util.List;
import java.util.regex.Pattern;

public class JZDivinationReportTextView extends LinearLayoutCompat {

    private JZDivinationReportContentEntity report;
    /**
     * Matches the run of '!' and '>' characters at the start of a string, which may be empty.
     */
    final Pattern pattern = Pattern.compile("^[!>]*");

    Typeface typeface;

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Notify once, after every line of the report has been added as a child
        if (listener != null && report != null && report.lines != null && getChildCount() == report.lines.size()) {
            listener.onSizeChange(w, h);
            // Dropping the listener makes it fire at most once; later size changes stay silent
            // until a new listener is set.
            listener = null;
        }
    }

    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }

    private OnSizeChangeListener listener;

    public void setOnSizeChangeListener(final OnSizeChangeListener listener) {
        this.listener = listener;
    }

    public JZDivinationReportTextView(Context context) {
        super(context);
        init();
    }

    public void setPatternText(final JZDivinationReportContentEntity report) {
        this.report = report;
        if (report != null) {
            List<String> lines = report.lines;
            if (lines != null && lines.size() > 0) {
                // Posting defers the task until the view's message queue runs; the task gets this
                // view and the report passed here, not whatever report a later call stores.
                post(() -> ThreadUtils.execute(new ReportLinesTask(this, report)));
            }
        }
    }


    private void init() {
        setOrientation(VERTICAL);
        // Starts invisible; nothing shown here raises the alpha again.
        setAlpha(0f);
        typeface = AppConfigUtils.getTypeface();
    }

    public JZDivinationReportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JZDivinationReportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
