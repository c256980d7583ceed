package com.melsarel.calendar.common;

import android.view.View;

/**
 * Once the page's views are laid out: shows the title bar with the given title, unless the
 * page asked to hide it.
 */
public class WebInitCallback implements Runnable {

    private final JZWebActivity activity;

    public WebInitCallback(JZWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleBar.setVisibility(activity.hideTitle ? View.GONE : View.VISIBLE);
        activity.titleView.setText(activity.title);
    }
}
