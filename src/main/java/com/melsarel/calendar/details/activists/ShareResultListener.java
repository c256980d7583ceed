package com.melsarel.calendar.details.activists;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the wallpaper to Weibo. */
class ShareResultListener extends JZShareCallback {
    ShareResultListener(JZWallpaperActivity activity) {
        super(activity);
    }
}
