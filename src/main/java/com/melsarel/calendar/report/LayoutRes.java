package com.melsarel.calendar.report;

import com.melsarel.calendar.R;

/** Layouts of the report import. */
public final class LayoutRes {
    public static final int activity_import_report = R.layout.activity_import_report;
}
