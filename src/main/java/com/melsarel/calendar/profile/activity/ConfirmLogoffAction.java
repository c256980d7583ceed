package com.melsarel.calendar.profile.activity;

import android.view.View;

import com.melsarel.calendar.profile.presenter.LogoffPresenter;

/** The confirmed log off: asks the server to close the account. */
class ConfirmLogoffAction implements View.OnClickListener {

    private final JZLogoffActivity activity;

    ConfirmLogoffAction(JZLogoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((LogoffPresenter) activity.logoffPresenter).logoff();
    }
}
