/*
 * Centres the left compound drawable and the text as one block by shifting the canvas horizontally
 * before the TextView draws.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 按下时有高亮效果的按钮，左侧图标与文字整体居中
 */
public class JZCenterHighlightButton extends JZHighlightButton {
    public JZCenterHighlightButton(Context context) {
        super(context);
    }

    public JZCenterHighlightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZCenterHighlightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Block width is the text's measured width plus the drawable padding plus the icon's
            // intrinsic width.
            float width = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + left.getIntrinsicWidth();
            // The shift accounts for the left padding the TextView already applies. With width
            // 300, block 120 and paddingLeft 20, the shift is 70, so the block starts at 90 and is
            // centred on 150.
            canvas.translate((getWidth() - width) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
