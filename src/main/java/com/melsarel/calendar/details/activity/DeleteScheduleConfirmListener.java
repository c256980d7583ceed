package com.melsarel.calendar.details.activity;

import android.view.View;

import java.util.Collections;

/**
 * OK on 删除日程: moves the schedule to the recycle bin; the screen then closes.
 */
class DeleteScheduleConfirmListener implements View.OnClickListener {
    private final ScheduleDetailsActivity activity;

    DeleteScheduleConfirmListener(ScheduleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.hide(Collections.singletonList(activity.scheduleId), null);
    }
}
