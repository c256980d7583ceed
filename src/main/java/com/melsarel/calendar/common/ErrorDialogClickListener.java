package com.melsarel.calendar.common;

import android.view.View;

/** OK of the page's load-error box: closes the page. */
public class ErrorDialogClickListener implements View.OnClickListener {

    private final JZWebActivity activity;

    public ErrorDialogClickListener(JZWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
