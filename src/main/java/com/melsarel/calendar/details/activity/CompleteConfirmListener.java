package com.melsarel.calendar.details.activity;

import android.view.View;

import java.util.Collections;

/**
 * OK on 设置为「已完成」: marks the schedule completed (status 2); the screen then reloads it.
 */
class CompleteConfirmListener implements View.OnClickListener {
    private final ScheduleDetailsActivity activity;

    CompleteConfirmListener(ScheduleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.updateStatus(Collections.singletonList(activity.scheduleId), 2, null);
    }
}
