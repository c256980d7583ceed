package com.melsarel.calendar.common.callback;

/**
 * Hands on one result (null on failure where the caller says so).
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
