/*
 * Implements the Room database that holds order_info_table. It builds the SQLite open helper, and
 * that helper's delegate creates, drops and validates the table. It also sets up invalidation
 * tracking, clears data and hands out one shared OrderInfoDao. Room calls createOpenHelper when it
 * sets up the database. When the database opens, onOpen stores the live connection and starts the
 * invalidation tracker before any user callbacks run.
 */
package com.bratato.googlepay.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratato.googlepay.database.dao.OrderInfoDao;
import com.bratato.googlepay.database.dao.OrderInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the unlocked first check in orderDao see a DAO that another thread fully
   * published.
   */
  private volatile OrderInfoDao _orderInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 1. The two hash strings after it are compared by
    // RoomOpenHelper with what room_master_table holds, to detect a schema that has changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // oid is an autoincrement integer primary key; the other three columns are nullable TEXT,
        // matching the Column entries in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_info_table` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT, `order_id` TEXT, `order_info` TEXT, `state` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, so a later open can check whether the on-disk schema
        // matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c22ceaeea2070d4878d79dab6196ef1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `order_info_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered database callbacks are told about creation in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for RoomDatabase and starts change tracking on it before any
        // user onOpen callback can run queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: oid is INTEGER, not null, primary key position 1; order_id, order_info
        // and state are nullable and not part of the key.
        final HashMap<String, TableInfo.Column> _columnsOrderInfoTable = new HashMap<String, TableInfo.Column>(4);
        _columnsOrderInfoTable.put("oid", new TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsOrderInfoTable.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0));
        _columnsOrderInfoTable.put("order_info", new TableInfo.Column("order_info", "TEXT", false, 0));
        _columnsOrderInfoTable.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderInfoTable = new TableInfo("order_info_table", _columnsOrderInfoTable, _foreignKeysOrderInfoTable, _indicesOrderInfoTable);
        // Reads the table as it really exists; any difference in columns, foreign keys or indices
        // throws, with both schemas in the message.
        final TableInfo _existingOrderInfoTable = TableInfo.read(_db, "order_info_table");
        if (! _infoOrderInfoTable.equals(_existingOrderInfoTable)) {
          throw new IllegalStateException("Migration didn't properly handle order_info_table(com.bratato.googlepay.database.entity.OrderInfoEntity).\n"
                  + " Expected:\n" + _infoOrderInfoTable + "\n"
                  + " Found:\n" + _existingOrderInfoTable);
        }
      }
    }, "5c22ceaeea2070d4878d79dab6196ef1", "97eaf825994554e4b26308e5f2cee502");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the concrete helper; this method only supplies the
    // name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, and only order_info_table is watched for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "order_info_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `order_info_table`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even if the delete fails. It ends the transaction, forces a full WAL checkpoint,
      // and runs VACUUM only when no enclosing transaction is still open, since SQLite rejects
      // VACUUM inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the type converters its implementation declares it needs.
    _typeConvertersMap.put(OrderInfoDao.class, OrderInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public OrderInfoDao orderDao() {
    // Double-checked locking: once the DAO exists the lock is skipped, and the second check inside
    // synchronized keeps two threads from each creating one.
    if (_orderInfoDao != null) {
      return _orderInfoDao;
    } else {
      synchronized(this) {
        if(_orderInfoDao == null) {
          _orderInfoDao = new OrderInfoDao_Impl(this);
        }
        return _orderInfoDao;
      }
    }
  }
}
