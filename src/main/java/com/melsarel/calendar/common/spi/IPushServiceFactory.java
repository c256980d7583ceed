/*
 * Base class for the push-service factory; a subclass can override getDeviceId, and an instance
 * registered through JZServiceLoaderEx replaces this default.
 */
package com.melsarel.calendar.common.spi;

/**
 * 推送服务工厂类
 *
 */
public class IPushServiceFactory {

    /**
     * 获取设备id信息，默认返回空字符串
     */
    public String getDeviceId() {
        return "";
    }
}
