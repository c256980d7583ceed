package com.melsarel.calendar.wxapi;

/**
 * Outcome of a WeChat share; code is WeChat's response code.
 */
public interface ShareCallback {
    void onShareSuccess(int code);

    void onError(int code);

    void onCancel(int code);
}
