package com.melsarel.calendar.member.activity;

import android.view.View;

/** OK on a free birthday change: saves the picked birthday. */
class ConfirmInfoListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    ConfirmInfoListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.birthdayManager.withBirthday(activity.memberPresenter::saveBirthday);
    }
}
