/*
 * Forwards analytics events to TalkingData. Events are dropped silently until privacy is agreed,
 * and any exception is printed and swallowed.
 */
package com.melsarel.calendar.china.spi;

import android.content.Context;

import com.melsarel.calendar.AppSettings;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

public class TCAgentImpl extends ITCAgent {
    @Override
    public void onEvent(Context context, String eventId) {
        try {
            if (!AppSettings.instance.isPrivacyAgreed()) return;

            // Each event is sent with a value of zero and an empty parameter map.
            TalkingDataSDK.onEvent(context, eventId, 0.0, new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        try {
            if (!AppSettings.instance.isPrivacyAgreed()) return;

            Map<String, Object> map = new HashMap<>();
            // The label is both key and value, and it is appended to the event id, so "share" with
            // label "wx" reports "share_wx".
            map.put(label, label);

            TalkingDataSDK.onEvent(context, eventId + "_" + label, 0.0, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
