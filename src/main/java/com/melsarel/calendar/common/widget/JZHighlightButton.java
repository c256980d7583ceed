/*
 * Button that tints its background while pressed. On ACTION_DOWN it applies a gray SCREEN color
 * filter to the background drawable, and it clears the filter on ACTION_UP or ACTION_CANCEL. Every
 * event is then passed to the normal button handling.
 */
package com.melsarel.calendar.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 按下时有高亮效果的按钮
 *
 */

public class JZHighlightButton extends AppCompatButton {
    public JZHighlightButton(Context context) {
        super(context);
    }

    public JZHighlightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZHighlightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only tints when there is a background and the button is enabled, so a disabled button
        // shows no press feedback.
        if (getBackground() != null && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // SCREEN mode lightens the drawable toward gray; the filter is set on the
                    // background drawable object itself.
                    getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SCREEN);

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getBackground().clearColorFilter();
                    break;
            }
        }
        // Returning the result from super keeps clicks, long clicks and pressed state working.
        return super.onTouchEvent(event);
    }
}
