/*
 * Text view that paints a filled circle behind its text. Both the two- and three-argument
 * constructors call init, which reads the circle colour from the theme attribute mBgColor and uses
 * a fixed default when it is absent. onDraw paints the circle before the normal text drawing, so
 * the text sits on top. onMeasure takes its size only from the parent's specs and falls back to 80
 * px when a dimension is unspecified. setBgColor changes the colour at runtime.
 */
package com.melsarel.calendar.social.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsarel.calendar.community.R;

/**
 * 带圆形背景的文字视图
 */
public class ImageTextView extends AppCompatTextView {

    private Rect bounds;
    private Paint paint;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        bounds = new Rect();
        paint = new Paint();
        TypedArray array = null;
        try {
            Resources.Theme theme = context.getTheme();
            // Reads only the XML attributes, with no default style attribute or resource, so
            // themes don't supply the colour.
            array = theme.obtainStyledAttributes(attrs, R.styleable.ImageTextView, 0, 0);
            paint.setColor(array.getColor(R.styleable.ImageTextView_mBgColor, 0xFFFFDE00));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading the colour
            // throws.
            if (array != null) {
                array.recycle();
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the longer side, so on a non-square view the circle is cut off along
        // the shorter side: at 100×60 the centre is (50,30) and the radius 50.
        canvas.drawCircle(getWidth()/2.f, getHeight()/2.f, Math.max(getWidth(), getHeight())/2.f, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called, so the text never affects the size; under AT_MOST the
        // view takes the full size it is offered.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /** 未指定尺寸时使用默认值 80 */
    private int measureSize(int size){
        int mode = View.MeasureSpec.getMode(size);
        int width = View.MeasureSpec.getSize(size);
        if (mode == View.MeasureSpec.UNSPECIFIED) return 80;
        return width;
    }

    public void setBgColor(int bgColor){
        paint.setColor(bgColor);
        // Redraws at once so the new colour shows without waiting for another layout pass.
        invalidate();
    }
}
