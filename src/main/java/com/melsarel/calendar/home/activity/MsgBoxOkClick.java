package com.melsarel.calendar.home.activity;

import android.view.View;

/**
 * OK on a message box another screen sent home (a schedule was saved): the feed is built again,
 * with what the server now holds.
 */
public class MsgBoxOkClick implements View.OnClickListener {

    private final HomeActivity activity;

    public MsgBoxOkClick(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleEvent(546, null);
    }
}
