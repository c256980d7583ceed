package com.melsarel.calendar.home.activity;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

/**
 * A day chosen on the month calendar: shows its pillars and schedules. A tap on today marks
 * pickedToday, so a new schedule starts on the next day.
 */
class DateSelectListener implements CalendarView.OnCalendarSelectListener {
    private final JZCalendarActivity activity;

    DateSelectListener(JZCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        JZCalendarActivity.pickedToday = isClick && calendar.isCurrentDay();
        activity.updateDate(calendar, false, true);
    }
}
