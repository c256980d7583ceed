package com.melsarel.calendar.home.presenter;

import android.app.DatePickerDialog;
import android.view.View;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.home.activity.JZCalendarActivity;
import com.melsarel.calendar.listmodule.presenter.SchedulePresenter;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The month calendar's data: the user's schedules and the actions on the day list's rows.
 * Results go to the screen's handleEvent: -1 with the loaded range as text once the schedules are
 * in the schedule table, 273 after a schedule changed and 546 after one went to the recycle bin.
 */
public class CalendarDataLoader {

    public interface OnDatePicked {
        void onPicked(int year, int month, int day, Calendar calendar);
    }

    private final JZCalendarActivity activity;
    private final SchedulePresenter presenter;

    public CalendarDataLoader(JZCalendarActivity activity) {
        this.activity = activity;
        this.presenter = new SchedulePresenter(activity);
    }

    /** Loads the user's schedules for the days from the first date to the second. */
    public void loadData(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        String range = String.format(Locale.CHINA, "%d-%d-%d~%d-%d-%d", startYear, startMonth, startDay, endYear, endMonth, endDay);
        SchedulePresenter.fetchSchedules(list -> activity.handleEvent(-1, range));
    }

    public void pickDate(int year, int month, int day, OnDatePicked callback) {
        new DatePickerDialog(activity, (view, y, m, d) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(y, m, d);
            callback.onPicked(y, m + 1, d, calendar);
        }, year, month - 1, day).show();
    }

    /**
     * Sets a row's schedule to status (2 completed, 1 not, 3 deleted: cancelled by its author,
     * left by a member), closing the row's menu.
     */
    public void updateSchedule(ScheduleEntity content, int status, View pic, String date, int scope, int opt) {
        if (pic instanceof JZSwipeItemLayout) {
            ((JZSwipeItemLayout) pic).close();
        }
        if (status != 3) {
            presenter.updateStatus(Collections.singletonList(content.getId()), status, null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cid", content.getId());
        params.put("status", 3);
        HttpClient.request(RequestBuilder.post(content.isIs_author() ? ApiUrls.CANCEL_SCHEDULE : ApiUrls.UNFOLLOW_SCHEDULE, params),
                presenter.new MsgCallback(result -> activity.handleEvent(273, result)));
    }

    /** Deleting a row that is already deleted moves it to the recycle bin. */
    public void reloadSchedules(ScheduleEntity content, int opt, String date, int scope) {
        presenter.hide(Collections.singletonList(content.getId()), null);
    }
}
