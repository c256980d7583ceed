/*
 * Mirrors the MarqueeView styleable: the attribute id array, plus indexes into it.
 */
package com.melsarel.calendar.home;

/** The home module's styleable attributes. */
public final class HomeStyleable {
    public static final int[] MarqueeView = R.styleable.MarqueeView;
    /**
     * Each index reads its attribute from a TypedArray obtained with the MarqueeView array.
     */
    public static final int MarqueeView_backgroundColor = R.styleable.MarqueeView_backgroundColor;
    public static final int MarqueeView_textColor = R.styleable.MarqueeView_textColor;
    public static final int MarqueeView_textSize = R.styleable.MarqueeView_textSize;
}
