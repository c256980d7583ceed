/*
 * Collects the ids of every ticked schedule in the recycle bin and asks the presenter to delete
 * them, passing resetSelection for it to use afterwards.
 */
package com.melsarel.calendar.list.activity;

import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the recycle bin's ticked schedules for good, then reloads it with select-all off.
 */
class DeleteAction implements Runnable {
    private final ScheduleRecycleListActivity activity;

    DeleteAction(ScheduleRecycleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> cids = new ArrayList<>();
        for (BaseHome item : activity.adapter.getItems()) {
            if (item instanceof ScheduleEntity && ((ScheduleEntity) item).isChecked()) {
                cids.add(((ScheduleEntity) item).getId());
            }
        }
        // With nothing ticked no request is sent, so resetSelection is not passed on either.
        if (!cids.isEmpty()) {
            activity.presenter.delete(cids, activity::resetSelection);
        }
    }
}
