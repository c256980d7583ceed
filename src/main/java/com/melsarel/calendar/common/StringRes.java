/*
 * Re-exports the string resource ids used by the share sheet and its outcome: the success hint,
 * the image-save entry and the share targets.
 */
package com.melsarel.calendar.common;

public final class StringRes {
    public static final int share_success_hint = R.string.share_success_hint;
    public static final int save_img = R.string.save_img;
    public static final int wx_hy = R.string.wx_hy;
    public static final int wx_pyq = R.string.wx_pyq;
    public static final int xl_wb = R.string.xl_wb;
}
