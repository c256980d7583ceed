/*
 * Opens the "url" entry of an opened popup push notification's extra map with UrlOpener, then
 * closes the activity. When the map is null, nothing is opened and the activity stays open.
 */
package com.melsarel.calendar.china.receiver;

import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

import com.melsarel.calendar.common.router.UrlOpener;

import com.melsarel.calendar.common.util.LogUtils;

/**
 * 弹窗推送被打开时，跳转到推送附带的链接。
 */
public class PopupPushActivity extends AndroidPopupActivity {
    /**
     * 系统推送通知被打开
     */
    @Override
    protected void onSysNoticeOpened(String s, String s1, Map<String, String> map) {
        LogUtils.info("阿里： onSysNoticeOpened, title: " + s + ", content: " + s1 + ", extMap: " + map);
        if (map != null) {
            // A missing "url" key yields null, which goes to UrlOpener unchanged.
            String url = map.get("url");
            new UrlOpener(this).open(url);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
