/*
 * Listener with a single no-argument callback, onNext, that extends BaseListener.
 */
package com.melsarel.calendar.common.element.biz.service.listener;

import com.melsarel.calendar.common.element.biz.service.base.BaseListener;

public interface NextListener extends BaseListener {
    void onNext();
}
