package com.melsarel.calendar.list.activity;

import com.melsarel.calendar.list.adapter.InviteUserAdapter;
import com.melsarel.calendar.common.model.JZUserEntity;

/**
 * A tap on a recent contact ticks or unticks it; current members stay as they are.
 */
class UserSelectListener implements InviteUserAdapter.SelectListener {
    private final ScheduleInviteSendActivity activity;

    UserSelectListener(ScheduleInviteSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(JZUserEntity user, int position) {
        if (user.viewType == 819) {
            user.userSelected = !user.userSelected;
            activity.adapter.notifyItemChanged(position);
        }
    }
}
