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
    public static final int action_title_tv = R.id.action_title_tv;
    public static final int add_schedule_fb = R.id.add_schedule_fb;
    public static final int attention_tv = R.id.attention_tv;
    public static final int avatar_iv = R.id.avatar_iv;
    public static final int avatar_recy = R.id.avatar_recy;
    public static final int back_layout = R.id.back_layout;
    public static final int bazi_txt = R.id.bazi_txt;
    public static final int calendarView = R.id.calendarView;
    public static final int clock_bazi_tv = R.id.clock_bazi_tv;
    public static final int clock_tv = R.id.clock_tv;
    public static final int content_edit = R.id.content_edit;
    public static final int create_schedule_layout = R.id.create_schedule_layout;
    public static final int day_tv = R.id.day_tv;
    public static final int edit_clock_layout = R.id.edit_clock_layout;
    public static final int edit_date = R.id.edit_date;
    public static final int home_root_layout = R.id.home_root_layout;
    public static final int link_layout = R.id.link_layout;
    public static final int link_tv = R.id.link_tv;
    public static final int loading_view = R.id.loading_view;
    public static final int location_layout = R.id.location_layout;
    public static final int location_tv = R.id.location_tv;
    public static final int month_tv = R.id.month_tv;
    public static final int nickname_tv = R.id.nickname_tv;
    public static final int no_content_tv = R.id.no_content_tv;
    public static final int recy_view = R.id.recy_view;
    public static final int refresh_tag_view = R.id.refresh_tag_view;
    public static final int scroll_current_day_iv = R.id.scroll_current_day_iv;
    public static final int tag_layout = R.id.tag_layout;
    public static final int title_edit = R.id.title_edit;
    public static final int use_pc_view = R.id.use_pc_view;
    public static final int go_top_view = R.id.go_top_view;
}
