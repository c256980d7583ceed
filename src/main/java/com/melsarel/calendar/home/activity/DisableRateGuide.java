package com.melsarel.calendar.home.activity;

import android.view.View;

import com.melsarel.calendar.common.utils.SpUtils;

/**
 * "不再显示" on the rating prompt: switches the guide under key off for good.
 */
public class DisableRateGuide implements View.OnClickListener {

    private final HomeActivity activity;
    private final String key;

    public DisableRateGuide(HomeActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        SpUtils.put(activity, key, false);
    }
}
