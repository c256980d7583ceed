package com.melsarel.calendar.common.base;

/**
 * Base of the screens with a title bar whose right button they may use, and which may run a
 * callback once their views are laid out.
 */
public abstract class BaseActivity3 extends BaseActivity {

    /** Runs the callback on the main thread once the screen's views are laid out. */
    protected void registerCallback(Runnable callback) {
        getWindow().getDecorView().post(callback);
    }
}
