package com.melsarel.calendar.list.activity;

import android.view.View;

/**
 * OK on the recycle bin's delete question: runs the delete.
 */
class DeleteConfirmListener implements View.OnClickListener {
    private final Runnable action;

    DeleteConfirmListener(ScheduleRecycleListActivity activity, DeleteAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
