package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.JZShareCallback;

/** The outcome of sharing the report to Weibo. */
class WeiboShareCallback extends JZShareCallback {
    WeiboShareCallback(JZDivinationReportActivity activity) {
        super(activity);
    }
}
