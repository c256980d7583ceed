/*
 * On a database version increase, rebuilds each listed greenDAO table from its DAO's current
 * schema. Tables named in updateTables keep their rows: the rows are copied into a temporary _TEMP
 * table, and the table is dropped and recreated through the DAO's static dropTable and createTable
 * methods, found by reflection. The columns that the old and new schemas share are then copied
 * back. Tables named in deleteTables are only dropped, and every other table is dropped and
 * recreated empty. Errors are printed and not rethrown, and an unexpected exception in migrate
 * stops the loop for the remaining DAOs.
 */
package com.melsarel.calendar.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melsarel.calendar.common.database.dao.AddressEntityDao;
import com.melsarel.calendar.common.database.dao.ConstantEntityDao;
import com.melsarel.calendar.common.database.dao.DaoMaster;
import com.melsarel.calendar.common.database.dao.GbDataEntityDao;
import com.melsarel.calendar.common.database.dao.JZCalendarEntityDao;
import com.melsarel.calendar.common.database.dao.JieQiEntityDao;
import com.melsarel.calendar.common.database.dao.KvEntityDao;
import com.melsarel.calendar.common.database.dao.NowEntityDao;
import com.melsarel.calendar.common.database.dao.OrderInfoEntityDao;
import com.melsarel.calendar.common.database.dao.ScheduleEntityDao;
import com.melsarel.calendar.common.database.dao.ScheduleInviteEntityDao;
import com.melsarel.calendar.common.database.dao.ScheduleMappingEntityDao;
import com.melsarel.calendar.common.database.dao.ScheduleUpdateEntityDao;
import com.melsarel.calendar.common.database.dao.TagEntityDao;
import com.melsarel.calendar.common.database.dao.TrendEntityDao;
import com.melsarel.calendar.common.database.dao.WeatherEntityDao;
import com.melsarel.calendar.common.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(final Context context, final String name) {
        // The name is passed unchanged to DaoMaster.OpenHelper as the database file name.
        super(context, name);
    }

    /**
     * 更新时保留数据的表
     */
    private final String[] updateTables = new String[]{
            "Constant",
            "Address",
            "ScheduleInvite",
            "ScheduleUpdate",
            "ScheduleMapping",
            "OrderInfoEntity"
    };

    /**
     * 删除的表
     */
    private final String[] deleteTables = {
    };

    /**
     * A linear scan with case-sensitive String.equals; it serves the table-name lookups and the
     * column-name comparison.
     */
    private boolean contains(final String[] strings, final String value) {
        for (String str : strings) {
            if (str.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @SafeVarargs
    private final void migrate(final SQLiteDatabase db, final Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (db == null) {
            return;
        }
        try {
            // Wraps the raw SQLiteDatabase in greenDAO's Database type, which the DAO create and
            // drop methods expect.
            final StandardDatabase standardDatabase = new StandardDatabase(db);

            if (daoClasses == null) {
                return;
            }

            if (daoClasses.length <= 0) {
                return;
            }

            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                // DaoConfig gives the table name and the current column list from the DAO class;
                // the name is matched exactly against updateTables and deleteTables.
                DaoConfig daoConfig = new DaoConfig(standardDatabase, daoClass);
                String tableName = daoConfig.tablename;
                if (contains(deleteTables, tableName)) {
                    LogUtils.debug("删除表不需要重建: " + tableName);
                    // 删除的表只删除，不重建
                    reflectMethod(standardDatabase, "dropTable", true, daoClass);
                } else if (contains(updateTables, tableName)) {
                    // 数据不能丢失
                    LogUtils.debug("修改现有表，保留数据: " + tableName);
                    // Example for Constant: CREATE TEMPORARY TABLE Constant_TEMP AS SELECT * FROM
                    // Constant copies every row and column. If Constant does not exist, this
                    // throws SQLException and the catch below rebuilds the table empty.
                    try {
                        // 将原表数据放入到临时表
                        String createTempTableSql = "CREATE TEMPORARY TABLE " + tableName.concat("_TEMP") + " AS SELECT * FROM " + tableName + ";";
                        // After this copy, dropTable is called with ifExists true and createTable
                        // with ifNotExists false. A false result from restoreDataSql means the
                        // temp table may still exist, so it is dropped here.
                        standardDatabase.execSQL(createTempTableSql);
                        LogUtils.debug("创建临时表SQL: " + createTempTableSql);
                        // 删除原表
                        reflectMethod(standardDatabase, "dropTable", true, daoClass);
                        // 创建新表
                        reflectMethod(standardDatabase, "createTable", false, daoClass);
                        // 临时表数据还原
                        if (!restoreDataSql(standardDatabase, daoConfig)) {
                            // 失败，删除临时表
                            standardDatabase.execSQL("DROP TABLE " + tableName.concat("_TEMP"));
                        }

                        LogUtils.debug("保留数据更新表成功。");
                    } catch (SQLException sqlException) {
                        sqlException.printStackTrace();
                        LogUtils.debug("创建临时表失败，重新执行删除表重建表: " + tableName);
                        // 表创建出错重新执行删除表重建表
                        reflectMethod(standardDatabase, "dropTable", true, daoClass);
                        // Fallback when any SQL step above fails: the table is rebuilt empty, and
                        // the rows it held are not restored.
                        reflectMethod(standardDatabase, "createTable", false, daoClass);
                    }

                } else {
                    LogUtils.debug("删除表重建表: " + tableName);
                    // 删除原表重建新表
                    reflectMethod(standardDatabase, "dropTable", true, daoClass);
                    // Tables in neither list lose all rows on every upgrade.
                    reflectMethod(standardDatabase, "createTable", false, daoClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the DAO's static method with the signature (Database, boolean) and calls it with a
     * null receiver. A failure is only printed, so the caller goes on as if the call had worked.
     */
    private void reflectMethod(final StandardDatabase db, final String methodName, final boolean isExists, final Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, isExists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after the shared columns have been copied and the temp table dropped. It
     * returns false, leaving the temp table to the caller, when the column list is missing, the
     * temp table is empty, or an SQL step fails.
     */
    private boolean restoreDataSql(final StandardDatabase db, final DaoConfig daoConfig) {
        if (db == null) {
            return false;
        }
        try {
            String[] columnNames = daoConfig.allColumns;
            if (columnNames == null) {
                return false;
            }

            // LIMIT 1 fetches one row to read the old column names; an empty temp table returns
            // false, so zero-row tables copy nothing.
            Cursor cursor = db.rawQuery("SELECT * FROM " + daoConfig.tablename.concat("_TEMP") + " limit 1", null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                cursor.close();
                return false;
            }
            cursor.moveToFirst();
            String[] columnNames_old = cursor.getColumnNames();
            if (columnNames_old == null) {
                cursor.close();
                return false;
            }
            if (columnNames_old.length <= 0) {
                cursor.close();
                return false;
            }

            cursor.close();

            // 取出两个表结构中相同的字段的对比
            List<String> nList = new ArrayList<>(columnNames_old.length);
            // 遍历当前表字段
            for (String column : columnNames) {
                // 如果新表的字段和老表有相同的字段
                if (contains(columnNames_old, column)) {
                    // Keeps the new-schema columns that the old table also has. For example, new
                    // columns _id, NAME and AGE against old columns _id, NAME and OLD give _id and
                    // NAME, so AGE takes its column default and OLD is dropped.
                    nList.add(column);
                }
            }

            // With no shared column, nothing is inserted, but the temp table is still dropped and
            // true is returned.
            if (nList.size() > 0) {
                String columns = TextUtils.join(",", nList);
                // The same column list is used on both sides, so values land in the columns with
                // matching names no matter how either table orders its columns.
                String insertSql = "INSERT INTO " + daoConfig.tablename + " (" + columns + ") SELECT " + columns + " FROM " + daoConfig.tablename.concat("_TEMP") + ";";

                db.execSQL(insertSql);

                LogUtils.debug("数据迁移SQL： " + insertSql);
            }

            // 删除临时表
            db.execSQL("DROP TABLE " + daoConfig.tablename.concat("_TEMP"));

        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        LogUtils.info("greenDAO MySQLiteOpenHelper onUpgrade oldVersion :" + oldVersion + "\t newVersion : " + newVersion);
        // Only upgrades migrate; a newVersion that is equal or lower does nothing here.
        if (newVersion > oldVersion) {
            try {
                // All fifteen DAOs are passed, so any table not named in updateTables starts empty
                // after an upgrade.
                migrate(db, ConstantEntityDao.class,
                        NowEntityDao.class,
                        GbDataEntityDao.class,
                        TagEntityDao.class,
                        AddressEntityDao.class,
                        TrendEntityDao.class,
                        WeatherEntityDao.class,
                        JieQiEntityDao.class,
                        KvEntityDao.class,
                        JZCalendarEntityDao.class,
                        ScheduleEntityDao.class,
                        ScheduleInviteEntityDao.class,
                        ScheduleUpdateEntityDao.class,
                        ScheduleMappingEntityDao.class,
                        OrderInfoEntityDao.class
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
