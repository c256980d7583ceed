/*
 * Stand-in for MonthView of the haibin CalendarView library, which no registry serves: draws one
 * month as a grid of day cells (Sunday first, the neighbouring months' days filling the first and
 * last weeks) through the hooks a subclass overrides, and turns taps into day selections and
 * sideways swipes into month changes.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurMonthLunarTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthLunarTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline offset that centres the day text vertically in a cell. */
    protected float mTextBaseLine;

    CalendarView parent;
    final List<Calendar> items = new ArrayList<>();
    private float downX;
    private float downY;

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Cell height and the paints' colours and text sizes are fixed here, whereas the library
        // takes them from the CalendarView's attributes, such as calendar_height.
        mItemHeight = (int) (64 * density);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
        }
        mCurMonthTextPaint.setColor(0xFF111111);
        mCurMonthTextPaint.setTextSize(17 * density);
        mOtherMonthTextPaint.setColor(0xFFC1C1C1);
        mOtherMonthTextPaint.setTextSize(17 * density);
        mCurMonthLunarTextPaint.setColor(0xFF666666);
        mCurMonthLunarTextPaint.setTextSize(10 * density);
        mOtherMonthLunarTextPaint.setColor(0xFFC1C1C1);
        mOtherMonthLunarTextPaint.setTextSize(10 * density);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFFFF3C4);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int position, int row);

    /** Called before the month's cells get their data. */
    protected void onInitViewHook(int year, int month) {
    }

    /** Called for each cell, so its scheme can be set before it is drawn. */
    protected void onPreviewHookCalendar(Calendar calendar) {
    }

    protected void onPreviewHook() {
    }

    protected boolean isInRange(Calendar calendar) {
        return calendar.getYear() >= CalendarView.MIN_YEAR && calendar.getYear() <= CalendarView.MAX_YEAR;
    }

    protected boolean isSelected(Calendar calendar) {
        return calendar.sameDay(parent.getSelectedCalendar());
    }

    void setup(int year, int month, List<Calendar> cells) {
        items.clear();
        items.addAll(cells);
        onInitViewHook(year, month);
        for (Calendar calendar : items) {
            onPreviewHookCalendar(calendar);
        }
        onPreviewHook();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mItemHeight * (items.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int row = i / 7;
            int x = (i % 7) * mItemWidth;
            int y = row * mItemHeight;
            boolean hasScheme = calendar.getScheme() != null && !calendar.getScheme().isEmpty();
            boolean selected = isSelected(calendar);
            if (selected) {
                // The boolean that onDrawSelected returns is ignored, so the scheme is drawn on
                // every selected day that has one; in the library a false result skips
                // onDrawScheme for the selected day.
                onDrawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected, i, row);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                parent.scrollMonth(dx < 0 ? 1 : -1);
            } else if (mItemWidth > 0) {
                int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
                if (index >= 0 && index < items.size()) {
                    parent.select(items.get(index), true);
                }
            }
        }
        return true;
    }
}
