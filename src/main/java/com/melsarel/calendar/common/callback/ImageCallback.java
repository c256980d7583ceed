package com.melsarel.calendar.common.callback;

/**
 * An image loaded, or failed to.
 */
public interface ImageCallback {
    void onSuccess();

    void onFailure();
}
