package com.melsarel.calendar.details.activity;

import android.view.View;

/**
 * OK on 退出日程: leaves the schedule; the screen then closes.
 */
class ExitScheduleConfirmListener implements View.OnClickListener {
    private final ScheduleDetailsActivity activity;

    ExitScheduleConfirmListener(ScheduleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.exitSchedule(activity.scheduleId);
    }
}
