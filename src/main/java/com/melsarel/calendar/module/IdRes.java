package com.melsarel.calendar.module;

import com.melsarel.calendar.R;

public final class IdRes {
    public static final int send_code = R.id.send_code;
    public static final int input_phone_view = R.id.input_phone_view;
    public static final int input_code_view = R.id.input_code_view;
    public static final int protocol_cb = R.id.protocol_cb;
    public static final int login_btn = R.id.login_btn;
    public static final int root_layout = R.id.root_layout;
    public static final int close_img = R.id.close_img;
    public static final int wechar_login_view = R.id.wechar_login_view;
    public static final int google_login = R.id.google_login;
    public static final int attention_tv = R.id.attention_tv;
    public static final int auchor_menu_layout = R.id.auchor_menu_layout;
    public static final int avatar_recy = R.id.avatar_recy;
    public static final int back_layout = R.id.back_layout;
    public static final int clock_bazi_tv = R.id.clock_bazi_tv;
    public static final int clock_tv = R.id.clock_tv;
    public static final int comple_layout = R.id.comple_layout;
    public static final int comple_state_iv = R.id.comple_state_iv;
    public static final int comple_tv = R.id.comple_tv;
    public static final int content_divider = R.id.content_divider;
    public static final int content_tv = R.id.content_tv;
    public static final int date_tv = R.id.date_tv;
    public static final int del_layout = R.id.del_layout;
    public static final int edit_layout = R.id.edit_layout;
    public static final int link_divider = R.id.link_divider;
    public static final int link_layout = R.id.link_layout;
    public static final int link_tv = R.id.link_tv;
    public static final int location_divider = R.id.location_divider;
    public static final int location_layout = R.id.location_layout;
    public static final int location_tv = R.id.location_tv;
    public static final int no_auchor_tv = R.id.no_auchor_tv;
    public static final int share_view = R.id.share_view;
    public static final int title_tv = R.id.title_tv;
    public static final int search_edit = R.id.search_edit;
    public static final int mapinfoLine = R.id.mapinfoLine;
    public static final int address_txt = R.id.address_txt;
    public static final int dalu_view = R.id.dalu_view;
    public static final int haiwai_view = R.id.haiwai_view;
    public static final int search_res = R.id.search_res;
    public static final int map_switch = R.id.map_switch;
    public static final int cancel_txt = R.id.cancel_txt;
    public static final int ok_btn = R.id.ok_btn;
    public static final int map_frag = R.id.map_frag;
}
