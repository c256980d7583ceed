package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the wallpaper to WeChat. */
class WallpaperShareListener extends JZShareCallback {
    WallpaperShareListener(JZWallpaperActivity activity) {
        super(activity);
    }
}
