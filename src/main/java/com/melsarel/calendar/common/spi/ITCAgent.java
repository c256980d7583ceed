/*
 * Base event-reporting hook with two onEvent forms, one with a label and one without; a subclass
 * instance registered with JZServiceLoaderEx can replace the default behavior.
 */
package com.melsarel.calendar.common.spi;

import android.content.Context;

import com.melsarel.calendar.common.util.LogUtils;

/**
 * 事件统计接口，默认实现仅打印日志
 *
 */

public class ITCAgent {
    public void onEvent(Context context, String eventID) {
        LogUtils.debug("ITCAgent onEvent(Context context, String eventID) default");
    }

    public void onEvent(Context context, String eventID, String label) {
        LogUtils.debug("ITCAgent onEvent(Context context, String eventID, String label) default");
    }
}
