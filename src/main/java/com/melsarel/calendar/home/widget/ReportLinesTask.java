/*
 * Turns the report's raw lines into styled text on a worker thread, then in postRun replaces the
 * view's children with one TextView per line. run reads only the report and the view's pattern.
 * Building the views is left to postRun. The key found for a line picks both its size and its
 * colour from the report's maps, so one prefix styles the whole line.
 */
package com.melsarel.calendar.home.widget;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.home.model.JZDivinationReportContentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Builds the report's lines off the main thread: a line's leading run of '!' and '>' is its key
 * into font_size (sp) and color ([r, g, b] or [a, r, g, b]; color_default without one) and is not
 * shown. Then each line becomes one TextView of the view.
 */
class ReportLinesTask extends ThreadUtils.Task<List<CharSequence>> {
    private final JZDivinationReportTextView view;
    private final JZDivinationReportContentEntity report;

    ReportLinesTask(JZDivinationReportTextView view, JZDivinationReportContentEntity report) {
        this.view = view;
        this.report = report;
    }

    @Override
    protected List<CharSequence> run() {
        List<CharSequence> lines = new ArrayList<>();
        for (String line : report.lines) {
            Matcher matcher = view.pattern.matcher(line);
            // With no match the key is empty, so nothing is cut off and the lookups below use the
            // empty key; for "!!Title" with the match "!!", the first two characters are dropped
            // and "Title" is shown.
            String key = matcher.find() ? matcher.group() : "";
            SpannableString text = new SpannableString(line.substring(key.length()));
            // A null color map or a key it lacks falls back to color_default; a key that is
            // present but maps to null also yields null and leaves the line uncoloured.
            List<Integer> rgb = report.color != null && report.color.containsKey(key) ? report.color.get(key) : report.color_default;
            // Fewer than three numbers give no colour span; with four the first is alpha, so [128,
            // 255, 0, 0] is about half-transparent red; numbers past the fourth are ignored.
            if (rgb != null && rgb.size() >= 3) {
                int color = rgb.size() > 3 ? Color.argb(rgb.get(0), rgb.get(1), rgb.get(2), rgb.get(3)) : Color.rgb(rgb.get(0), rgb.get(1), rgb.get(2));
                text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Integer size = report.font_size == null ? null : report.font_size.get(key);
            if (size != null) {
                // The true flag reads size in device-independent pixels rather than raw pixels.
                text.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            lines.add(text);
        }
        return lines;
    }

    @Override
    protected void postRun(List<CharSequence> lines) {
        // Clearing first keeps a rerun of the task from stacking a second set of lines under the
        // first.
        view.removeAllViews();
        for (CharSequence line : lines) {
            TextView text = new TextView(view.getContext());
            text.setTypeface(view.typeface);
            text.setText(line);
            // Adds no fixed extra spacing and scales each line's height by 1.3.
            text.setLineSpacing(0, 1.3f);
            view.addView(text);
        }
    }
}
