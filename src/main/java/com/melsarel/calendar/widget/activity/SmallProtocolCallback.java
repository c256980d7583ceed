package com.melsarel.calendar.widget.activity;

import android.content.Intent;
import android.view.View;

import com.bratato.sdk.common.prefs.Prefs;

/**
 * Agree button of the consent dialog on JZSmallConfigActivity: stores the consent, then sets up the
 * widget that the host is placing and closes the screen with its result. Refusing closes the
 * screen with none (DialogUtils), so the host drops the widget.
 */
public class SmallProtocolCallback implements View.OnClickListener {

    private final JZSmallConfigActivity activity;
    private final Intent intent;

    public SmallProtocolCallback(JZSmallConfigActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        Prefs.instance.putBoolean("allowProtocol", true);
        activity.resultRequested = true;
        activity.updateWidget(intent);
        activity.finish();
    }
}
