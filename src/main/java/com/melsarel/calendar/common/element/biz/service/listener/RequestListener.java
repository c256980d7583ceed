/*
 * Listener for a request's outcome: the response text on success, or a status code and message on
 * failure.
 */
package com.melsarel.calendar.common.element.biz.service.listener;

import com.melsarel.calendar.common.element.biz.service.base.BaseListener;

public interface RequestListener extends BaseListener {
    void onSuccess(String response);

    void onFailure(int statusCode, Object message);
}
