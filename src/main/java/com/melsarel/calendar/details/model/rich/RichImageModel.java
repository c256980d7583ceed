/*
 * Rich image item holding a URL, a corner radius type and size, stroke settings and a placeholder.
 * By default it has no radius, a white stroke colour and a placeholder of -1.
 */
package com.melsarel.calendar.details.model.rich;

import android.graphics.Color;

import com.melsarel.calendar.common.image.ImageShape;

public class RichImageModel extends RichBaseModel {
    public String url;
    public ImageShape.RadiusType radius_type = ImageShape.RadiusType.NONE;
    public int radius;
    public boolean[] strokeEnable;
    public int strokeWidth;
    public int strokeColor = Color.WHITE;
    public int placeholder = -1; // 占位图
}
