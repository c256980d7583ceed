package com.melsarel.calendar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melsarel.calendar.common.database.MySQLiteOpenHelper;
import com.melsarel.calendar.common.database.dao.DaoMaster;
import com.melsarel.calendar.common.database.dao.DaoSession;
import com.melsarel.calendar.common.service.HandleJZCalendarService;

/**
 * The application context, the build flags and the greenDAO session, set once by JZApplication
 * through init. Callers reach the one holder as AppHolder.AppContext, AppHolder.instance and
 * AppHolder.Companion.
 */
public class AppHolder {
    public static final AppHolder AppContext = new AppHolder();
    public static final AppHolder instance = AppContext;
    public static final AppHolder Companion = AppContext;

    private static final String DB_NAME = "calendar.db";

    private Application application;
    private boolean debug;
    private boolean china;
    private DaoSession daoSession;

    /**
     * Opens the database through MySQLiteOpenHelper, which keeps the stored rows of its kept tables
     * on a schema upgrade, then queues the import of the bundled almanac into the Calendar table.
     */
    public void init(Application application, boolean debug, boolean isChina) {
        this.application = application;
        this.debug = debug;
        this.china = isChina;
        daoSession = new DaoMaster(new MySQLiteOpenHelper(application, DB_NAME).getWritableDb()).newSession();
        HandleJZCalendarService.enqueueWork(application, new Intent());
    }

    public Context getContext() {
        return application;
    }

    public Context get() {
        return application;
    }

    /** Null until init has run. */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public boolean isDebug() {
        return debug;
    }

    /** The china build is the default channel; the overseas one is the Google channel. */
    public boolean isDefaultChannel() {
        return china;
    }
}
