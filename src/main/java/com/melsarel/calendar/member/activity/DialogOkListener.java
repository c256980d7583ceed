package com.melsarel.calendar.member.activity;

import android.view.View;

/** OK on a server message: reloads the member info. */
class DialogOkListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;

    DialogOkListener(JZUserMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMemberInfo();
    }
}
