package com.melsarel.calendar;

import android.view.View;

import com.bratato.sdk.common.prefs.Prefs;

/**
 * Agree button of the protocol dialog on JZSplashActivity: stores the consent, so later launches
 * skip the dialog, then goes on to the ad screen. Refusing closes the splash (DialogUtils).
 */
public class ProtocolCallback implements View.OnClickListener {

    private final JZSplashActivity activity;

    public ProtocolCallback(JZSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Prefs.instance.putBoolean("allowProtocol", true);
        JZAdsActivity.start(activity);
        activity.finish();
    }
}
