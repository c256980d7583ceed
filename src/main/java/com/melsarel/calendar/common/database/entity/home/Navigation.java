/*
 * Mutable holder with public fields and no logic; the three-argument constructor sets only
 * initData, week and placeholder, leaving the rest false, 0 or null.
 */
package com.melsarel.calendar.common.database.entity.home;

import android.graphics.Bitmap;

public class Navigation {
    public boolean initData;
    public String week;
    public Bitmap placeholder;
    public boolean c_flag;
    public float bad;
    public float good;
    public float good_scale;
    public float bad_scale;
    public String date, day;
    public JZHomeVIPTrendEntity vipGoodBad;
    public int listIndex;
    public int luck;

    public Navigation(boolean initData, String week, Bitmap placeholder) {
        this.initData = initData;
        this.week = week;
        this.placeholder = placeholder;
    }

    public Navigation() {
    }
}
