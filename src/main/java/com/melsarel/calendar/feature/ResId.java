/*
 * Copies view ids from the app's R.id into constants of the same name, so code in this package can
 * reach them through ResId. Each value is exactly the R.id entry, so renaming or removing one of
 * those ids in the layouts stops this class from compiling.
 */
package com.melsarel.calendar.feature;

import com.melsarel.calendar.R;

public final class ResId {
    public static final int back_btn = R.id.back_btn;
    public static final int cat_img = R.id.cat_img;
    public static final int coin_list_rb = R.id.coin_list_rb;
    public static final int expenditure_txt = R.id.expenditure_txt;
    public static final int income_txt = R.id.income_txt;
    public static final int menu_rg = R.id.menu_rg;
    public static final int month_layout = R.id.month_layout;
    public static final int month_txt = R.id.month_txt;
    public static final int no_content_layout = R.id.no_content_layout;
    public static final int ok_btn = R.id.ok_btn;
    public static final int pay_list_rb = R.id.pay_list_rb;
    public static final int pop_img = R.id.pop_img;
    public static final int recycler_view = R.id.recycler_view;
    public static final int residue_txt = R.id.residue_txt;
    public static final int root_layout = R.id.root_layout;
    public static final int today_img = R.id.today_img;
    public static final int view_pager2 = R.id.view_pager2;
}
