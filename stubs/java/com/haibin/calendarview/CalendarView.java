/*
 * Stand-in for CalendarView of the haibin CalendarView library, which no registry serves: a week
 * bar above one month's grid. The layout names the MonthView and WeekBar subclasses in the
 * attributes month_view and week_bar_view; both need a (Context) constructor. It shows today's
 * month with today selected, and tells its listeners of each selection and month change.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    /**
     * The year range is fixed at 1900 to 2099 here, while the library takes it from the min_year
     * and max_year attributes of the layout.
     */
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final WeekBar weekBar;
    private final MonthView monthView;
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    /**
     * Without a month_view attribute, Class.forName gets null and this constructor throws, whereas
     * the library falls back to its own default month view; the week start is always Sunday here,
     * while the library reads it from the week_start attribute.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        String weekBarClass = null;
        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("week_bar_view".equals(attrs.getAttributeName(i))) {
                weekBarClass = attrs.getAttributeValue(i);
            } else if ("month_view".equals(attrs.getAttributeName(i))) {
                monthViewClass = attrs.getAttributeValue(i);
            }
        }
        weekBar = weekBarClass == null ? new WeekBar(context) : create(weekBarClass, context);
        monthView = create(monthViewClass, context);
        monthView.parent = this;
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(1);
        scrollToCalendar(curYear, curMonth, curDay, false, false);
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className, Context context) {
        try {
            return (T) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("CalendarView: can't create " + className, e);
        }
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay, false, false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false, true);
    }

    /** Shows that day's month and selects the day; invoke tells the select listener. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invoke) {
        // smoothScroll is ignored here and the grid is swapped at once, where the library pages
        // its month pager to the new month, animated when smoothScroll is true.
        showMonth(year, month);
        for (Calendar calendar : monthView.items) {
            if (calendar.isCurrentMonth() && calendar.getDay() == day) {
                selected = calendar;
            }
        }
        weekBar.onDateSelected(selected, 1, false);
        monthView.invalidate();
        if (invoke && selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    /** Shows the month delta months away, its first day (today in today's month) selected. */
    void scrollMonth(int delta) {
        int index = showYear * 12 + showMonth - 1 + delta;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year >= MIN_YEAR && year <= MAX_YEAR) {
            scrollToCalendar(year, month, year == curYear && month == curMonth ? curDay : 1, true, true);
        }
    }

    void select(Calendar calendar, boolean isClick) {
        if (!calendar.isCurrentMonth()) {
            showMonth(calendar.getYear(), calendar.getMonth());
            for (Calendar cell : monthView.items) {
                if (cell.isCurrentMonth() && cell.getDay() == calendar.getDay()) {
                    calendar = cell;
                }
            }
        }
        selected = calendar;
        weekBar.onDateSelected(calendar, 1, isClick);
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month) {
        if (year == showYear && month == showMonth) {
            return;
        }
        boolean first = showYear == 0;
        showYear = year;
        showMonth = month;
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        int lead = date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (lead + days + 6) / 7 * 7;
        date.add(java.util.Calendar.DATE, -lead);
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            Calendar calendar = new Calendar(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1, date.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.currentMonth = i >= lead && i < lead + days;
            calendar.currentDay = calendar.getYear() == curYear && calendar.getMonth() == curMonth && calendar.getDay() == curDay;
            items.add(calendar);
            date.add(java.util.Calendar.DATE, 1);
        }
        monthView.setup(year, month, items);
        if (!first && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }
}
