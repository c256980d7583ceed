package com.melsarel.calendar.common.callback;

/**
 * An operation succeeded, or failed.
 */
public interface SimpleCallback {
    void onSuccess();

    void onFailure();
}
