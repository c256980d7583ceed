package com.melsarel.calendar.widget;

/** The widget layouts, under the names the configure screens use. */
public class WidgetLayouts {
    public static final int widgetSmall = R.layout.layout_widget_small;
    public static final int widgetNormal = R.layout.layout_widget_normal;
    public static final int widgetLarge = R.layout.layout_widget_large;
}
