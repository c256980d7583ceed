package com.melsarel.calendar;

import android.os.CountDownTimer;

import com.melsarel.calendar.common.router.Router;

/**
 * Countdown of the ad on JZAdsActivity: each tick shows the seconds left on the skip button; at
 * the end the app goes on to the home screen.
 */
public class AdsCountdownTimer extends CountDownTimer {

    private final JZAdsActivity activity;

    public AdsCountdownTimer(JZAdsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.jumpView.setText(activity.getString(R.string.ads_jump_text, (int) Math.ceil(millisUntilFinished / 1000.0)));
    }

    @Override
    public void onFinish() {
        Router.navigate("/home/main");
        activity.finish();
    }
}
