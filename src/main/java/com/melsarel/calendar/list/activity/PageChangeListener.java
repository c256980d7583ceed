package com.melsarel.calendar.list.activity;

import androidx.viewpager2.widget.ViewPager2;

/** A swipe to another page of the record library checks its tab. */
class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    private final RecordActivity activity;

    PageChangeListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
