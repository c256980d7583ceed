package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the wallpaper to Weibo. */
class ShareResultListener extends JZShareCallback {
    ShareResultListener(JZWallpaperActivity activity) {
        super(activity);
    }
}
