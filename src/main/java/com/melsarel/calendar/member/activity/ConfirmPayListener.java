package com.melsarel.calendar.member.activity;

import android.view.View;

/** OK on the trial confirm of a member: orders the chosen plan. */
class ConfirmPayListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    ConfirmPayListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.memberPresenter.createOrder(activity.selectedMemberType);
    }
}
