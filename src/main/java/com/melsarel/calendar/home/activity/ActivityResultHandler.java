package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the image to Weibo. */
class ActivityResultHandler extends JZShareCallback {
    ActivityResultHandler(ImageActivity activity) {
        super(activity);
    }
}
