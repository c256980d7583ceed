/*
 * Stand-in for WeekBar of the haibin CalendarView library, which no registry serves: the row of
 * weekday names above the month grid. Subclasses inflate their own labels and are told the week
 * start (1 = Sunday) and each selected day.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** A day was selected; isClick tells a tap from a scroll. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of calendar's weekday for that week start (1 Sunday, 2 Monday, 7 Saturday). */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        int sundayBased = date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int start = weekStart == 2 ? 1 : weekStart == 7 ? 6 : 0;
        return (sundayBased - start + 7) % 7;
    }
}
