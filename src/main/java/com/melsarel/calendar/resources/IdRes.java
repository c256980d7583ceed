/*
 * Static final aliases of R.id values, each equal to the R.id field of the same name; this IdRes
 * is separate from the report package's class of that name.
 */
package com.melsarel.calendar.resources;

import com.melsarel.calendar.R;

public final class IdRes {
    public static final int cny_tv2 = R.id.cny_tv2;
    public static final int details_txt = R.id.details_txt;
    public static final int give_group = R.id.give_group;
    public static final int give_right_view = R.id.give_right_view;
    public static final int money_tv = R.id.money_tv;
    public static final int root_layout = R.id.root_layout;
    public static final int tag_content_tv = R.id.tag_content_tv;
    public static final int type_content_tv = R.id.type_content_tv;
}
