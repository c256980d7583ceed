/*
 * Progress bar drawn upright by rotating the base class's horizontal drawing a quarter turn, with
 * swapped dimensions handed to the superclass.
 */
package com.melsarel.calendar.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @description: 竖直方向的进度条
 */
public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(Context context) {
        super(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 逆时针旋转90度
        canvas.rotate(-90);
        // 平移回可见区域
        canvas.translate(-getHeight(), 0);

        // After the rotate and translate, a point (x, y) of the horizontal drawing lands at (y, h
        // − x), so progress starts at the bottom and grows upward.
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping width and height makes the superclass size its bar h long and w thick.
        super.onSizeChanged(h, w, oldh, oldw);
    }


}
