package com.melsarel.calendar.common.event;

/**
 * The font setting changed: the home screen rebuilds itself in the new face.
 */
public class TypefaceChangeEvent {
}
