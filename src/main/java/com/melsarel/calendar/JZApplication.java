package com.melsarel.calendar;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.china.spi.PushServiceFactoryImpl;
import com.melsarel.calendar.china.spi.TCAgentImpl;
import com.melsarel.calendar.china.spi.WeiboShareAPIImpl;
import com.melsarel.calendar.common.spi.IPushServiceFactory;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.IWeiboShareAPI;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

public class JZApplication extends Application implements Configuration.Provider {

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
        // Push, analytics and Weibo share; each checks the privacy consent itself.
        JZServiceLoaderEx.register(IPushServiceFactory.class, new PushServiceFactoryImpl());
        JZServiceLoaderEx.register(ITCAgent.class, new TCAgentImpl());
        JZServiceLoaderEx.register(IWeiboShareAPI.class, new WeiboShareAPIImpl());
        super.onCreate();
    }

    /**
     * WorkManager takes its set-up from here on first use (the manifest holds no initializer);
     * its JobScheduler ids stay apart from the app's own job ids, 2 to 6 and OrderCheckService's 1000.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setJobSchedulerJobIdRange(1001, 2001).build();
    }
}
