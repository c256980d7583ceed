/*
 * Handles taps in the schedule's member list: only the invite row, reported as a null member, does
 * anything.
 */
package com.melsarel.calendar.details.activity;

import android.os.Bundle;

import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.module.adapter.MemberAdapter;

/**
 * The member list's 邀请 row opens the invite screen for this schedule (request 546, which
 * reloads it).
 */
class MemberClickListener implements MemberAdapter.OnItemClickListener {
    private final ScheduleDetailsActivity activity;

    MemberClickListener(ScheduleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(JZUserEntity member) {
        // Real members are ignored, and nothing happens until the activity has loaded its
        // schedule.
        if (member == null && activity.schedule != null) {
            Bundle bundle = new Bundle();
            // The schedule travels to the invite screen as a JSON string.
            bundle.putString("schedule_json", JsonUtils.toJson(activity.schedule));
            // Request code 546 lets the activity recognise this screen's result.
            Router.navigate(activity, "/list/scheduleInviteSend", bundle, 546);
        }
    }
}
