package com.melsarel.calendar.common.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable stretch of text (e.g. an agreement link) that hands its taps to a click listener;
 * its colour comes from the colour span set beside it, without an underline.
 */
public class LinkClickSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public LinkClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
