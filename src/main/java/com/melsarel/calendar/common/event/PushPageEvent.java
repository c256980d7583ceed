package com.melsarel.calendar.common.event;

import android.os.Bundle;

/**
 * A pushed page to open: its route (or "msgbox"), where it came from and its extras.
 */
public class PushPageEvent {

    private final String page;
    private final String source;
    private final Bundle extras;

    public PushPageEvent(String page, String source, Bundle extras) {
        this.page = page;
        this.source = source;
        this.extras = extras;
    }

    public String getPage() {
        return page;
    }

    public String getSource() {
        return source;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "PushPageEvent{page=" + page + ", source=" + source + ", extras=" + extras + "}";
    }
}
