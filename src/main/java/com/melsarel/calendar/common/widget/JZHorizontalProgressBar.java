/*
 * Horizontal bar that paints three rounded layers: a full-width background, a secondary bar and
 * the main progress bar on top. Colors, corner radii, max and both progress values come from XML
 * attributes. onMeasure turns the width into pixels per unit (scale = width / max), and onDraw
 * multiplies the progress values by it, clamped to the width. While the secondary bar extends past
 * the progress bar, the progress bar's right corners are squared so the two meet flush.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melsarel.calendar.common.CommonStyleable;

/**
 * 带二级进度的水平进度条
 *
 */

public class JZHorizontalProgressBar extends View {

    /**
     * max has no setter, so it only comes from the max attribute; with the code-only constructor
     * it stays 0 and nothing is drawn.
     */
    private int max, progress,
            secondaryProgress,
            backgroundColor = -1,
            progressColor = -1,
            secondaryColor = -1,
            backgroundRadius,
            progressRadius,
            secondaryRadius;
    /**
     * width and height hold the measured size; scale is pixels per progress unit and is set in
     * onMeasure only when max is above zero.
     */
    private float width, height, scale;
    private Paint paint;
    /**
     * Eight values, an x and a y radius for each corner in Path order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] progressRadii, secondaryRadii;
    private RectF rect;
    private Path path;

    public JZHorizontalProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, CommonStyleable.JZHorizontalProgressBar);
            if (ta != null) {
                max = ta.getInteger(CommonStyleable.JZHorizontalProgressBar_max, 0);
                progress = ta.getInteger(CommonStyleable.JZHorizontalProgressBar_progress, 0);
                secondaryProgress = ta.getInteger(CommonStyleable.JZHorizontalProgressBar_secondaryProgress, 0);
                // Missing color attributes fall back to opaque black; without attributes the
                // fields keep -1.
                backgroundColor = ta.getColor(CommonStyleable.JZHorizontalProgressBar_backgroundColor, 0xff000000);
                progressColor = ta.getColor(CommonStyleable.JZHorizontalProgressBar_progressColor, 0xff000000);
                secondaryColor = ta.getColor(CommonStyleable.JZHorizontalProgressBar_secondaryProgressColor, 0xff000000);
                backgroundRadius = ta.getDimensionPixelSize(CommonStyleable.JZHorizontalProgressBar_backgroundRadius, 0);
                progressRadius = ta.getDimensionPixelSize(CommonStyleable.JZHorizontalProgressBar_progressRadius, 0);
                secondaryRadius = ta.getDimensionPixelSize(CommonStyleable.JZHorizontalProgressBar_secondaryProgressRadius, 0);

                ta.recycle();
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        rect = new RectF();

        path = new Path();

        // Built once from the attribute radii; onDraw later edits the right-corner entries of
        // progressRadii in place.
        progressRadii = new float[]{progressRadius, progressRadius, progressRadius, progressRadius, progressRadius, progressRadius, progressRadius, progressRadius};
        secondaryRadii = new float[]{secondaryRadius, secondaryRadius, secondaryRadius, secondaryRadius, secondaryRadius, secondaryRadius, secondaryRadius, secondaryRadius};
    }

    public JZHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public JZHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until max is set and onMeasure has computed a positive scale.
        if(max <= 0 || scale <= 0){
            return;
        }

        canvas.save();

        // The shared path is reset before each shape so each drawPath fills only that layer.
        path.reset();

        paint.setColor(backgroundColor);
        rect.set(0, 0, width, height);
        path.addRoundRect(rect, backgroundRadius, backgroundRadius, Path.Direction.CCW);
        canvas.drawPath(path, paint);

        path.reset();

        // Pixel right edge of the secondary bar, clamped to the width below; with width 200 and
        // max 100 (scale 2), a secondary progress of 50 ends at 100 px.
        float left = secondaryProgress * scale;
        paint.setColor(secondaryColor);
        rect.set(0, 0, Math.min(left, width), height);
        path.addRoundRect(rect, secondaryRadii, Path.Direction.CCW);
        canvas.drawPath(path, paint);

        path.reset();

        left = progress * scale;
        left = Math.min(left, width);

        // 二级进度超出当前进度时，进度条右侧不使用圆角
        if (left < width && secondaryProgress * scale > secondaryRadius && secondaryProgress * scale > progress * scale) {
            // Indices 2 to 5 are the top-right and bottom-right radii. With the example above and
            // progress 30 (60 px), a secondary radius of 4 takes this branch because 60 < 200, 100
            // > 4 and 100 > 60. The else branch restores the radii, since the array is kept
            // between draws.
            progressRadii[2] = 0;
            progressRadii[3] = 0;

            progressRadii[4] = 0;
            progressRadii[5] = 0;
        }else{
            progressRadii[2] = progressRadius;
            progressRadii[3] = progressRadius;

            progressRadii[4] = progressRadius;
            progressRadii[5] = progressRadius;
        }

        paint.setColor(progressColor);
        rect.set(0, 0, left, height);
        path.addRoundRect(rect, progressRadii, Path.Direction.CCW);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode == MeasureSpec.UNSPECIFIED){
            // When the parent sets no limit, the bar defaults to 100 by 8 px.
            width = 100;
        }

        if(heightMode == MeasureSpec.UNSPECIFIED){
            height = 8;
        }

        this.width = width;
        this.height = height;

        if (max > 0) {
            // Float division, so width 150 and max 100 give 1.5 px per unit.
            scale = this.width / max;
        }

        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress) {
        // Not clamped here; onDraw limits the drawn length to the bar width.
        this.progress = progress;
        invalidate();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }
}
