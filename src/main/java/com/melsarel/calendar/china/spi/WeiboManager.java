package com.melsarel.calendar.china.spi;

import com.bratato.sdk.common.SdkHelper;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * Holds the app's one Weibo API, made with the application on first use.
 */
public class WeiboManager {

    public static final WeiboManager instance = new WeiboManager();

    private IWBAPI api;

    public synchronized IWBAPI getApi() {
        if (api == null) {
            api = WBAPIFactory.createWBAPI(SdkHelper.instance.getApplication());
        }
        return api;
    }
}
