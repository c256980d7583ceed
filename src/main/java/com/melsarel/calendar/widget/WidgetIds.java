package com.melsarel.calendar.widget;

/** View ids of the widget layouts, under the names the configure screens use. */
public class WidgetIds {
    public static final int openAppPrimary = R.id.root_layout;
    public static final int openAppSecondary = R.id.no_content_layout;
    public static final int openAppNormal = R.id.no_content_view;
    public static final int refreshTarget = R.id.icon_refresh;
}
