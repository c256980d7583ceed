package com.melsarel.calendar.home;

import com.melsarel.calendar.R;

/** The home module's view ids. */
public final class HomeIds {
    public static final int content_layout = R.id.content_layout;
    public static final int date_txt = R.id.date_txt;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int iv_view = R.id.iv_view;
    public static final int menu_layout = R.id.menu_layout;
    public static final int money_edit = R.id.money_edit;
    public static final int name_txt = R.id.name_txt;
    public static final int ok_btn = R.id.ok_btn;
    public static final int switch_btn = R.id.switch_btn;
    public static final int tv_view = R.id.tv_view;
}
