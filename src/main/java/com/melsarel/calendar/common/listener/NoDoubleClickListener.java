package com.melsarel.calendar.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per half second, so a double tap acts once.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onNDClick(v);
        }
    }

    public abstract void onNDClick(View v);
}
