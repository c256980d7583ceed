/*
 * Copies view ids from R.id into constants; ScheduleAdapter's Holder finds its row views through
 * seven of them, from schedule_content to second_btn.
 */
package com.melsarel.calendar.listmodule;

import com.melsarel.calendar.R;

/** The list module's view ids. */
public final class ResId {
    public static final int action_title = R.id.action_title;
    public static final int all_check_btn = R.id.all_check_btn;
    public static final int back_layout = R.id.back_layout;
    public static final int bottom_menu_layout = R.id.bottom_menu_layout;
    public static final int check_box = R.id.check_box;
    public static final int clock_tv = R.id.clock_tv;
    public static final int complete_btn = R.id.complete_btn;
    public static final int date_tv = R.id.date_tv;
    public static final int del_btn = R.id.del_btn;
    /**
     * first_btn and second_btn are the two menu buttons that ScheduleAdapter shows only when a
     * listener is set.
     */
    public static final int first_btn = R.id.first_btn;
    public static final int home_add_img = R.id.home_add_img;
    public static final int no_content_tv = R.id.no_content_tv;
    public static final int recy_view = R.id.recy_view;
    public static final int root_layout = R.id.root_layout;
    /**
     * The row area whose taps open or tick a schedule and whose long press starts edit mode in
     * ScheduleAdapter.
     */
    public static final int schedule_content = R.id.schedule_content;
    public static final int second_btn = R.id.second_btn;
    public static final int title_tv = R.id.title_tv;
    public static final int yueli_iv = R.id.yueli_iv;
    public static final int all_rb = R.id.all_rb;
    public static final int lock_rb = R.id.lock_rb;
    public static final int menu_rg = R.id.menu_rg;
    public static final int unlock_rb = R.id.unlock_rb;
    public static final int view_pager2 = R.id.view_pager2;
}
