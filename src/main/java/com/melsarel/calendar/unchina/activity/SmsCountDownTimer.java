package com.melsarel.calendar.unchina.activity;

import android.os.CountDownTimer;

import com.melsarel.calendar.module.StringRes;

import java.util.Locale;

/**
 * The wait before another SMS code may be asked for: the send button shows the seconds left,
 * then its label again.
 */
class SmsCountDownTimer extends CountDownTimer {

    private final JZLoginActivity activity;

    SmsCountDownTimer(JZLoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.isCountingDown = true;
        activity.sendCodeText.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.isCountingDown = false;
        activity.sendCodeText.setText(activity.getString(StringRes.get_code));
    }
}
