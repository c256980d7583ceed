package com.melsarel.calendar.home;

import com.melsarel.calendar.R;

/** The home module's view ids. */
public final class HomeIds {
    public static final int date_txt = R.id.date_txt;
    public static final int money_edit = R.id.money_edit;
    public static final int name_txt = R.id.name_txt;
    public static final int ok_btn = R.id.ok_btn;
    public static final int switch_btn = R.id.switch_btn;
}
