/*
 * Static final aliases of generated R.id values; each constant equals the R.id field of the same
 * name.
 */
package com.melsarel.calendar.report;

import com.melsarel.calendar.R;

/** View ids of the report import. */
public final class IdRes {
    public static final int lock_rb = R.id.lock_rb;
    public static final int menu_rg = R.id.menu_rg;
    public static final int unlock_rb = R.id.unlock_rb;
    public static final int view_pager2 = R.id.view_pager2;
}
