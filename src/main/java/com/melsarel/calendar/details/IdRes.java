/*
 * Re-exports the app's R.id values as constants in this package, so this package's code reaches
 * view ids through one place.
 */
package com.melsarel.calendar.details;

import com.melsarel.calendar.R;

/** View ids of the match picker. */
public final class IdRes {
    public static final int image_view = R.id.image_view;
    public static final int no_content_click_layout = R.id.no_content_click_layout;
    public static final int no_content_layout = R.id.no_content_layout;
    public static final int recycler_view = R.id.recycler_view;
    public static final int search_edit = R.id.search_edit;
    public static final int search_img = R.id.search_img;
    public static final int search_txt = R.id.search_txt;
    public static final int wallpaper_save_btn = R.id.wallpaper_save_btn;
    public static final int wallpaper_share_btn = R.id.wallpaper_share_btn;
}
