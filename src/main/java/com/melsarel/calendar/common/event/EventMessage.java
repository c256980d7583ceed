package com.melsarel.calendar.common.event;

import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/**
 * A message box for the home screen to show (type 0).
 */
public class EventMessage {

    public final int type;
    public final JZMsgBoxEntity msgBox;

    public EventMessage(int type, JZMsgBoxEntity msgBox) {
        this.type = type;
        this.msgBox = msgBox;
    }
}
