package com.melsarel.calendar.home.activity;

import android.view.View;

import com.melsarel.calendar.common.database.biz.ScheduleBiz;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the schedules of the selected day (of the whole month in month mode) from the schedule
 * table and shows them in the day list, or the empty text when there are none.
 */
class ScheduleUpdateTask implements Runnable {
    private final JZCalendarActivity activity;
    private final boolean monthMode;
    private final int year;
    private final int month;
    private final int day;

    ScheduleUpdateTask(JZCalendarActivity activity, boolean monthMode, int year, int month, int day) {
        this.activity = activity;
        this.monthMode = monthMode;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void run() {
        List<BaseHome> schedules = new ArrayList<>();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.set(year, month - 1, 1);
        int first = monthMode ? 1 : day;
        int last = monthMode ? date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) : day;
        // not while the table is being replaced (ScheduleBiz.addReplace holds the same lock)
        synchronized (ScheduleBiz.class) {
            for (int d = first; d <= last; d++) {
                List<ScheduleEntity> list = ScheduleBiz.getOtherList(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, d));
                if (list != null) {
                    schedules.addAll(list);
                }
            }
        }
        activity.runOnUiThread(() -> {
            activity.adapter.submitList(schedules);
            activity.noContentTv.setVisibility(schedules.isEmpty() ? View.VISIBLE : View.GONE);
            activity.recyView.setVisibility(schedules.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }
}
