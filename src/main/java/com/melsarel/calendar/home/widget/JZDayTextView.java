package com.melsarel.calendar.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The day cell of the home date strip: the day text, with three labels of its own - an image in
 * the top right corner, the day's luck text along the bottom and a dot when the day has schedules -
 * and a highlight for the selected day. Each setter takes whether to redraw at once.
 */
public class JZDayTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private String luck;
    private boolean dot;
    private boolean highlight;

    public JZDayTextView(Context context) {
        super(context);
    }

    public void setLabel(Bitmap image, boolean redraw) {
        this.image = image;
        update(redraw);
    }

    public void setLabel(String luck, boolean redraw) {
        this.luck = luck;
        update(redraw);
    }

    public void setLabel(boolean dot, boolean redraw) {
        this.dot = dot;
        update(redraw);
    }

    public void setHighlight(boolean highlight, boolean redraw) {
        this.highlight = highlight;
        update(redraw);
    }

    private void update(boolean redraw) {
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float unit = h / 12f;
        paint.setColor(highlight ? 0xFFFFA61F : 0xFFB0BEC5);
        canvas.drawRoundRect(0, 0, w, h, unit * 2, unit * 2, paint);
        super.onDraw(canvas);
        if (image != null) {
            canvas.drawBitmap(image, null, new Rect(w - (int) (unit * 4), 0, w, (int) (unit * 4)), null);
        }
        if (dot) {
            paint.setColor(Color.RED);
            canvas.drawCircle(w - unit * 1.5f, unit * 1.5f, unit, paint);
        }
        if (!TextUtils.isEmpty(luck)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(unit * 2.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(luck, w / 2f, h - unit, paint);
        }
    }
}
