package com.melsarel.calendar.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts sticky, so a subscriber that is stopped now (the home screen under a settings screen)
 * gets the event when it starts again; it removes the event once handled.
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
