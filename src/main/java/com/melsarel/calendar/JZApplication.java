package com.melsarel.calendar;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bratato.sdk.common.SdkHelper;

public class JZApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // SdkHelper is set up first, then lifecycle tracking and AppHolder, all before
        // super.onCreate.
        SdkHelper.instance.init(this);
        SdkHelper.instance.setDebug(false);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        // "unchina" never equals "china", so the third argument is always false.
        AppHolder.AppContext.init(this, false, "unchina".toLowerCase().equals("china"));
        super.onCreate();
    }
}
