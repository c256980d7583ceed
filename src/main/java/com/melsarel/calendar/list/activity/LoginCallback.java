package com.melsarel.calendar.list.activity;

import com.melsarel.calendar.common.util.UserUtils;

/**
 * Joins the invite's schedule with the logged-in user's token (read off the main thread).
 */
class LoginCallback implements Runnable {
    private final ScheduleInviteAcceptActivity activity;

    LoginCallback(ScheduleInviteAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String token = UserUtils.getToken(activity);
        activity.runOnUiThread(() -> activity.presenter.accept(activity.shareSecret, token));
    }
}
