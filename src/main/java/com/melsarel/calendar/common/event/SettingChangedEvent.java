package com.melsarel.calendar.common.event;

/**
 * A preference changed (the font, from the preference screen); it is a TypefaceChangeEvent to
 * the home screen's subscriber.
 */
public class SettingChangedEvent extends TypefaceChangeEvent {
}
