/*
 * Abstract base that gives each rich item four int margins: left, top, right and bottom.
 */
package com.melsarel.calendar.details.model.rich;

public abstract class RichBaseModel {
    public int left_margin;
    public int top_margin;
    public int right_margin;
    public int bottom_margin;
}
