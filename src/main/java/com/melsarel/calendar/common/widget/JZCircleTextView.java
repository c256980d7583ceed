/*
 * Square TextView painted over a filled circle. onMeasure forces equal sides, and onDraw fills a
 * circle centered in the view before the text is drawn on top. setColor swaps the fill color and
 * redraws.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带实心圆背景的 TextView
 *
 */

public class JZCircleTextView extends AppCompatTextView {

    private Paint paint;

    public JZCircleTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // Fill color until setColor replaces it.
        paint.setColor(0xffff0000);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public JZCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JZCircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the larger side, so in the square view from onMeasure the circle
        // touches all four edges. It is drawn before super.onDraw so the text stays on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // If either dimension is EXACTLY, the larger spec size is used for both sides, so EXACTLY
        // 40 by 30 gives 40x40; otherwise the view is 48 px square. super.onMeasure is not called.
        int suggestSize = widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY ? Math.max(width, height) : 48;

        setMeasuredDimension(suggestSize, suggestSize);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
