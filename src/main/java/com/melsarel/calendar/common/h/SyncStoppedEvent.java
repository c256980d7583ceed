package com.melsarel.calendar.common.h;

/**
 * Posted when the phone-calendar sync service stops.
 */
public class SyncStoppedEvent {
}
