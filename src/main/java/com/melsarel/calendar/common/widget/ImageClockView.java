/*
 * Draws a small analog clock face: a ring plus hour and minute hands rotated from 12 o'clock. The
 * time comes from the current clock at construction and in setHighlighted, or from setTime. Both
 * store a 12-hour hour and a minute and then invalidate. onSizeChanged keeps the center that
 * onDraw uses, and the highlighted flag picks the colors of the ring and hands.
 */
package com.melsarel.calendar.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melsarel.calendar.common.util.LogUtils;

import java.util.Calendar;

public class ImageClockView extends View {
    /**
     * When true, the ring and hands share one color; setTime turns it off and setHighlighted sets
     * it.
     */
    private boolean highlighted = true;
    /**
     * Set in onSizeChanged; until the first layout they stay 0.
     */
    private int centerX;
    private int centerY;
    private int hours, minutes;
    private Paint paint;

    public ImageClockView(Context context) {
        super(context);
        initTime();
    }

    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0 to 11), matching 30 degrees per hour on the face.
        hours = calendar.get(Calendar.HOUR);
        minutes = calendar.get(Calendar.MINUTE);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highlighted ? 0xffb1b1b1 : 0xff000000);
        paint.setStrokeWidth(2f);
        // Inset by half the 2 px stroke so the ring stays inside the smaller half-side; a 100x100
        // view gives center 50 and radius 49.
        int maxRaduis = (int) (Math.min(centerX, centerY) - paint.getStrokeWidth() / 2f);
        canvas.drawCircle(centerX, centerY, maxRaduis, paint);

        canvas.save();
        // Rotating by 270 degrees moves angle 0 from 3 o'clock to 12 o'clock, so the hands can be
        // drawn along +x and turned clockwise by their angles.
        canvas.rotate(270, centerX, centerY);

        paint.setColor(highlighted ? 0xffb1b1b1 : 0xffffa61f);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        float minuteDegrees = minutes * 6;
        // 6 degrees per minute, and 30 per hour plus half a degree per minute, so 3:30 puts the
        // hour hand at 105 and the minute hand at 180.
        float hoursDegrees = hours * 30 + minutes * 0.5f;

        LogUtils.debug("时分： " + hours + "\t" + minutes);
        LogUtils.debug("角度： " + hoursDegrees + "\t" + minuteDegrees);

        canvas.drawCircle(centerX, centerY, paint.getStrokeWidth() / 2f, paint);

        // Each hand gets its own save and restore, so one rotation does not add to the next.
        canvas.save();
        canvas.rotate(hoursDegrees, centerX, centerY);
        // The hand ends at x = 2*centerX - maxRaduis/2. With center 50 and radius 49 that is 75.5,
        // a 25.5 px hand; the minute hand below ends near 83.7, so it is longer.
        canvas.drawLine(centerX, centerY, centerX * 2 - maxRaduis / 2f, centerY, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(minuteDegrees, centerX, centerY);
        canvas.drawLine(centerX, centerY, centerX * 2 - maxRaduis / 3f, centerY, paint);
        canvas.restore();

        // Undoes the 270 degree turn from the outer save.
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = (int) (w / 2f);
        centerY = (int) (h / 2f);
    }

    public ImageClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTime();
    }

    public void setTime(int hour, int minute) {
        // Hours from 0 to 24 are accepted. Minutes above 60 throw, and any negative minute means
        // the current minute.
        if (hour < 0 || hour > 24) {
            throw new RuntimeException("hour is not " + hour);
        }

        if (minute > 60) {
            throw new RuntimeException("minute is not " + minute);
        }

        highlighted = false;

        Calendar calendar = Calendar.getInstance();
        // Setting HOUR_OF_DAY and reading HOUR folds the hour to 12-hour form, so 15 becomes 3;
        // with the default lenient calendar, 24 rolls over to 0.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        hours = calendar.get(Calendar.HOUR);
        minutes = minute <= -1 ? calendar.get(Calendar.MINUTE) : minute;

        invalidate();
    }

    public ImageClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTime();
    }

    public void setHighlighted(boolean highlighted) {
        // Besides setting the flag, this resets the shown time to the current clock time.
        this.highlighted = highlighted;
        Calendar calendar = Calendar.getInstance();
        hours = calendar.get(Calendar.HOUR);
        minutes = calendar.get(Calendar.MINUTE);
        invalidate();
    }
}
