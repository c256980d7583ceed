package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the image to WeChat. */
class ShareCallbackImpl extends JZShareCallback {
    ShareCallbackImpl(ImageActivity activity) {
        super(activity);
    }
}
