/*
 * Base hook handed the Application at startup; subclasses override onInitTrigger, and
 * JZServiceLoaderEx can create this class when none is registered.
 */
package com.melsarel.calendar.common.spi;

import android.app.Application;

import com.melsarel.calendar.common.util.LogUtils;

/**
 * 应用初始化回调
 *
 */
public class IAppInitCallback {
    /**
     * 应用初始化时触发，默认实现仅打印日志
     */
    public void onInitTrigger(Application application) {
        LogUtils.debug("IAppInitCallback onInitTrigger default");
    }
}
