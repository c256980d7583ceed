package com.melsarel.calendar.list.activity;

import android.view.View;

import com.melsarel.calendar.listmodule.adapter.ScheduleAdapter;

/**
 * Edit mode on my schedules: the bottom menu (select all, complete, delete) takes the add
 * button's place until the list loads again.
 */
class ScheduleLoadCallback implements ScheduleAdapter.LoadCallback {
    private final MyScheduleActivity activity;

    ScheduleLoadCallback(MyScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditable() {
        activity.bottomMenu.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);
    }
}
