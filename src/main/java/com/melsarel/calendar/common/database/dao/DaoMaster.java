/*
 * Defines the greenDAO schema, at version 87, for fifteen entity tables. The static
 * createAllTables and dropAllTables methods run each DAO's own DDL. The constructor registers the
 * same DAO classes, so the base class fills daoConfigMap with one DaoConfig per class, and
 * newSession passes that map to a DaoSession. OpenHelper creates every table when a database is
 * first opened. DevOpenHelper handles any version change by dropping every table and creating it
 * again, so stored rows are lost.
 */
package com.melsarel.calendar.common.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and, through OpenHelper, to DatabaseOpenHelper. Raising it
     * makes an existing database file trigger onUpgrade: a file stored at 86 leads to
     * onUpgrade(db, 86, 87).
     */
    public static final int SCHEMA_VERSION = 87;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The fifteen calls here must match the calls in dropAllTables, the registrations in the
        // constructor and the lookups in DaoSession. With ifNotExists true, a table that already
        // exists is left untouched, and no columns are added to it.
        AddressEntityDao.createTable(db, ifNotExists);
        ConstantEntityDao.createTable(db, ifNotExists);
        GbDataEntityDao.createTable(db, ifNotExists);
        JZCalendarEntityDao.createTable(db, ifNotExists);
        NowEntityDao.createTable(db, ifNotExists);
        OrderInfoEntityDao.createTable(db, ifNotExists);
        TagEntityDao.createTable(db, ifNotExists);
        JieQiEntityDao.createTable(db, ifNotExists);
        ScheduleEntityDao.createTable(db, ifNotExists);
        ScheduleInviteEntityDao.createTable(db, ifNotExists);
        ScheduleMappingEntityDao.createTable(db, ifNotExists);
        ScheduleUpdateEntityDao.createTable(db, ifNotExists);
        TrendEntityDao.createTable(db, ifNotExists);
        WeatherEntityDao.createTable(db, ifNotExists);
        KvEntityDao.createTable(db,ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that was never created is skipped and no error is raised, so
        // a partly built database can still be reset.
        AddressEntityDao.dropTable(db, ifExists);
        ConstantEntityDao.dropTable(db, ifExists);
        GbDataEntityDao.dropTable(db, ifExists);
        JZCalendarEntityDao.dropTable(db, ifExists);
        NowEntityDao.dropTable(db, ifExists);
        OrderInfoEntityDao.dropTable(db, ifExists);
        TagEntityDao.dropTable(db, ifExists);
        JieQiEntityDao.dropTable(db, ifExists);
        ScheduleEntityDao.dropTable(db, ifExists);
        ScheduleInviteEntityDao.dropTable(db, ifExists);
        ScheduleMappingEntityDao.dropTable(db, ifExists);
        ScheduleUpdateEntityDao.dropTable(db, ifExists);
        TrendEntityDao.dropTable(db, ifExists);
        WeatherEntityDao.dropTable(db, ifExists);
        KvEntityDao.dropTable(db,ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade first when they
        // are needed, so the session sees current tables.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase, so both constructors share
     * one registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig, keyed by the DAO class, that DaoSession later
        // looks up and clones. If a class that DaoSession asks for is not registered here, get
        // returns null and the clone call throws a NullPointerException.
        registerDaoClass(AddressEntityDao.class);
        registerDaoClass(ConstantEntityDao.class);
        registerDaoClass(GbDataEntityDao.class);
        registerDaoClass(JZCalendarEntityDao.class);
        registerDaoClass(NowEntityDao.class);
        registerDaoClass(OrderInfoEntityDao.class);
        registerDaoClass(TagEntityDao.class);
        registerDaoClass(JieQiEntityDao.class);
        registerDaoClass(ScheduleEntityDao.class);
        registerDaoClass(ScheduleInviteEntityDao.class);
        registerDaoClass(ScheduleMappingEntityDao.class);
        registerDaoClass(ScheduleUpdateEntityDao.class);
        registerDaoClass(TrendEntityDao.class);
        registerDaoClass(WeatherEntityDao.class);
        registerDaoClass(KvEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Same as newSession(IdentityScopeType.Session). Every session built here receives the same daoConfigMap
        // instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * The caller picks the caching mode, for example IdentityScopeType.None so that every load
     * builds a new object. The configs still come from the one shared map.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        /**
         * Supplies SCHEMA_VERSION, so the helper compares the stored version against 87 to decide
         * between onCreate and onUpgrade.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only for a database that has no stored version yet. Passing false means CREATE
         * TABLE fails if a table of the same name is already present.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * oldVersion is logged but never examined, so every version difference gets the same
         * treatment: all tables are dropped and recreated empty.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
