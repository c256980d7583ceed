package com.melsarel.calendar.common.event;

/**
 * Posted when the phone-calendar sync service stops.
 */
public class SyncStoppedEvent {
}
