/*
 * Stand-in for the TalkingData analytics SDK (a vendor library that no registry here serves): an
 * analytics service collects events on its maker's servers and is not rebuilt. Each event is
 * written to the log under the tag "TalkingData" instead.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataSDK {

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        Log.i("TalkingData", eventId + " " + value + " " + params);
    }
}
