package com.melsarel.calendar.common.widget;

import android.os.CountDownTimer;

/**
 * Drives a CountDownView: each tick stores the time left and redraws it; at the end it is zero.
 */
public class CountDownTickTimer extends CountDownTimer {

    private final CountDownView view;

    public CountDownTickTimer(CountDownView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.remainingMillis = millisUntilFinished;
        view.updateDisplay();
    }

    @Override
    public void onFinish() {
        view.remainingMillis = 0;
        view.updateDisplay();
    }
}
