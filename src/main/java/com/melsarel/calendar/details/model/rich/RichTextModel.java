/*
 * Rich text item with text, an int size, a colour string and a strong flag, plus the inherited
 * margins.
 */
package com.melsarel.calendar.details.model.rich;

/**
 * 文字
 */

public class RichTextModel extends RichBaseModel{
    public String text;
    public int size;
    public String color;
    public boolean strong;

}
