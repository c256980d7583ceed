/*
 * TextView that draws a thin ring behind non-empty text. The ring color comes from the strokeColor
 * attribute or the co_c1 color resource, and setStrokeColor can change it later. initPaint also
 * centers the text and drops font padding, so the text sits in the middle of the ring.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsarel.calendar.common.ColorRes;
import com.melsarel.calendar.common.CommonStyleable;

public class CircleBorderTextView extends AppCompatTextView {

    /**
     * -1 means no color was given; initPaint then falls back to the co_c1 resource.
     */
    private int strokeColor = -1;

    private Paint strokePaint;

    public CircleBorderTextView(Context context) {
        super(context);

        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setStyle(Paint.Style.STROKE);
        // initPaint reads strokeColor, so the attribute constructor must set the field before
        // calling it.
        strokePaint.setColor(strokeColor == -1 ? getContext().getResources().getColor(ColorRes.co_c1) : strokeColor);

        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
    }

    public CircleBorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonStyleable.CircleBorderTextView);
        if (typedArray != null) {
            // A missing attribute also yields co_c1; the TypedArray is recycled once the value is
            // read.
            strokeColor = typedArray.getColor(CommonStyleable.CircleBorderTextView_strokeColor, context.getResources().getColor(ColorRes.co_c1));
            typedArray.recycle();
        }
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(getText())) {
            // Radius is half the width minus half the 1 px stroke, so the ring stays inside the
            // view. It is only drawn when there is text, and it is drawn before super.onDraw so
            // the text paints over it.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokePaint.getStrokeWidth() / 2f, strokePaint);
        }
        super.onDraw(canvas);
    }

    public void setStrokeColor(int color) {
        // Changes only the paint, not strokeColor; postInvalidate lets this be called from a
        // non-UI thread.
        strokePaint.setColor(color);
        postInvalidate();
    }
}
