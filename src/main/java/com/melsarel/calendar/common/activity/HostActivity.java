package com.melsarel.calendar.common.activity;

import android.app.Activity;

/**
 * A screen that card actions and models work through: its activity, its loading indicator and its
 * handling of a failed request.
 */
public interface HostActivity {

    Activity getActivity();

    void showLoading();

    void hideLoading();

    /**
     * A request failed with this state; extra is the server's message box or text, if any.
     */
    void handleRequestFailure(int state, Object extra);
}
