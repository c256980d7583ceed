package com.bratato.sdk.common.callback;

/**
 * A single result: onResult(data).
 */
public interface Callback2<T> {
    void onResult(T data);
}
