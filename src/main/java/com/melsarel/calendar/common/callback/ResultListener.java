package com.melsarel.calendar.common.callback;

/**
 * Hands on one result.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
