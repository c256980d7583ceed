package com.bratato.sdk.common.callback;

/**
 * A result with its code: onResult(code, data).
 */
public interface Callback<C, T> {
    void onResult(C code, T data);
}
