package com.melsarel.calendar.profile.activity;

import android.view.View;

import com.melsarel.calendar.common.utils.CacheSizeUtils;

/** OK on "clear the cache?": empties the caches and shows their new size. */
class ClearCacheListener implements View.OnClickListener {

    private final SettingActivity activity;

    ClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CacheSizeUtils.clearAllCache(activity);
        activity.cacheView.setText(CacheSizeUtils.getTotalCacheSize(activity));
    }
}
