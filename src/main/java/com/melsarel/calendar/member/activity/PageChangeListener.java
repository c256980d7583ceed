package com.melsarel.calendar.member.activity;

import androidx.viewpager2.widget.ViewPager2;

/** A swipe to the other page of the report import checks its tab. */
class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    private final JZImportReportActivity activity;

    PageChangeListener(JZImportReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectPage(position);
    }
}
