package com.melsarel.calendar;

import com.bratato.sdk.common.SdkHelper;
import com.bratato.sdk.common.prefs.Prefs;
import com.melsarel.calendar.common.spi.IAppInitCallback;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

/**
 * The privacy consent, stored as Prefs "allowProtocol" (the flag JZSplashActivity reads).
 * Setting it takes effect in memory; save() stores it.
 */
public class AppSettings {

    public static final AppSettings INSTANCE = new AppSettings();
    public static final AppSettings instance = INSTANCE;

    private static final String KEY = "allowProtocol";

    private Boolean privacyAgreed;

    public boolean isPrivacyAgreed() {
        // Until set here, the stored flag is read each time: the consent screens store it directly.
        return privacyAgreed != null ? privacyAgreed : Prefs.instance.getBoolean(KEY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    public void save() {
        Prefs.instance.putBoolean(KEY, isPrivacyAgreed());
    }

    /**
     * Stores the consent, then runs the app-init hook that waits for it (push, analytics).
     */
    public void initAfterPrivacyAgreed() {
        save();
        JZServiceLoaderEx.load(IAppInitCallback.class).onInitTrigger(SdkHelper.instance.getApplication());
    }
}
