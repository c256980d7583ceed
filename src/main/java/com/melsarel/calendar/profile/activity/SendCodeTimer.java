package com.melsarel.calendar.profile.activity;

import android.os.CountDownTimer;

import com.melsarel.calendar.R;

import java.util.Locale;

/** The wait before another SMS code may be asked for: the seconds left, then the label again. */
class SendCodeTimer extends CountDownTimer {

    private final JZBindPhoneActivity activity;

    SendCodeTimer(JZBindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.isCodeSending = true;
        activity.sendCodeView.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.isCodeSending = false;
        activity.sendCodeView.setText(R.string.get_code);
    }
}
