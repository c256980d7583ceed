package com.bratato.sdk.common;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application for the SDK's helpers (prefs, device info) and the debug switch.
 */
public class SdkHelper {

    public static final SdkHelper instance = new SdkHelper();

    private Application application;
    private boolean debug;

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
