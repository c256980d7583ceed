package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.database.biz.JZCalendarBiz;

/**
 * After the month's schedules arrived: reads the selected month's almanac again and shows the
 * selected day anew, then hides the loading view. What the loader delivered (obj, args) only
 * says which range it loaded.
 */
class ReloadTask implements Runnable {
    private final JZCalendarActivity activity;

    ReloadTask(JZCalendarActivity activity, Object[] args, Object obj) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.monthDays = JZCalendarBiz.getJZMonthByYearAndMonth(activity.selectYear, activity.selectMonth);
        activity.runOnUiThread(() -> {
            activity.updateDate(activity.calendarView.getSelectedCalendar(), false, true);
            activity.hideLoading();
        });
    }
}
