package com.melsarel.calendar.home.activists;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the image to Weibo. */
class ActivityResultHandler extends JZShareCallback {
    ActivityResultHandler(ImageActivity activity) {
        super(activity);
    }
}
