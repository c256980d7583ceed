/*
 * Routes a recycle-bin row's swipe action to the presenter: restore for ACTION_RESTORE, and
 * permanent deletion for any other action.
 */
package com.melsarel.calendar.list.activity;

import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.listmodule.adapter.ScheduleAdapter;

import java.util.Collections;

/**
 * A recycle-bin row's swipe menu: 恢复 puts the schedule back, 删除 deletes it for good.
 */
class RecycleItemListener implements ScheduleAdapter.ItemListener {
    private final ScheduleRecycleListActivity activity;

    RecycleItemListener(ScheduleRecycleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(ScheduleEntity schedule, int action) {
        if (action == ScheduleAdapter.ACTION_RESTORE) {
            activity.presenter.restore(schedule.getId());
        } else {
            // Deletes just this one id through the same list call as the bulk delete, so the
            // selection is reset in the same way.
            activity.presenter.delete(Collections.singletonList(schedule.getId()), activity::resetSelection);
        }
    }
}
