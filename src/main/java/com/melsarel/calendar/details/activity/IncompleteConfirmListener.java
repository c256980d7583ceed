package com.melsarel.calendar.details.activity;

import android.view.View;

import java.util.Collections;

/**
 * OK on 设置为「未完成」: marks the schedule not completed (status 1); the screen then reloads it.
 */
class IncompleteConfirmListener implements View.OnClickListener {
    private final ScheduleDetailsActivity activity;

    IncompleteConfirmListener(ScheduleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.updateStatus(Collections.singletonList(activity.scheduleId), 1, null);
    }
}
