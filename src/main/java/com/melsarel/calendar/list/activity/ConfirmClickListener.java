/*
 * Applies my schedules' confirm action to every ticked schedule in the adapter. The button id,
 * fixed at construction, chooses between hiding the schedules and updating their status, and the
 * callback is handed on to the presenter with the ids.
 */
package com.melsarel.calendar.list.activity;

import android.view.View;

import com.bratato.sdk.common.callback.Callback2;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.listmodule.ResId;

import java.util.ArrayList;
import java.util.List;

/**
 * OK on my schedules' question: the ticked schedules are deleted (to the recycle bin) for
 * del_btn, else marked completed; then the callback.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final MyScheduleActivity activity;
    private final int viewId;
    private final Callback2<String> callback;

    ConfirmClickListener(MyScheduleActivity activity, int viewId, Callback2<String> callback) {
        this.activity = activity;
        this.viewId = viewId;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        List<String> cids = new ArrayList<>();
        for (BaseHome item : activity.adapter.getItems()) {
            if (item instanceof ScheduleEntity && ((ScheduleEntity) item).isChecked()) {
                cids.add(((ScheduleEntity) item).getId());
            }
        }
        // With nothing ticked no request is made and the callback is never handed on.
        if (cids.isEmpty()) {
            return;
        }
        // Only del_btn hides; any other id, the complete button included, goes to the status
        // update.
        if (viewId == ResId.del_btn) {
            activity.presenter.hide(cids, callback);
        } else {
            activity.presenter.updateStatus(cids, 2, callback);
        }
    }
}
