/*
 * A button that tints its background gray, using the SCREEN blend, while it is pressed, and clears
 * the tint on release or cancel. It does this only when the button has a background and is
 * enabled.
 */
package com.bratato.sdk.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class HighlightButton extends AppCompatButton {
    public HighlightButton(Context context) {
        super(context);
    }

    public HighlightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBackground() != null && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SCREEN);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getBackground().clearColorFilter();
                    break;
                default:
                    break;
            }
        }
        // The tint is only visual; touch handling is still passed to the superclass, so clicks
        // work as usual.
        return super.onTouchEvent(event);
    }
}
