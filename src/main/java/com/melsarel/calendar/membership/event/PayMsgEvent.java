package com.melsarel.calendar.membership.event;

/** A membership payment's outcome: resultCode 1 paid, 0 failed. */
public class PayMsgEvent {
    public final int resultCode;

    public PayMsgEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
