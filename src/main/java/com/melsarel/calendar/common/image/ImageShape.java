package com.melsarel.calendar.common.image;

/** The corner shape of a rich image block. */
public class ImageShape {

    public enum RadiusType {
        NONE
    }
}
