/*
 * Maps JZCalendarEntity onto the "Calendar" table, which has four columns: a nullable integer
 * primary key stored as _id but exposed as c_id, NOT NULL year and month integers, and a nullable
 * DATA text column. The class follows the same greenDAO flow as the other entity DAOs: bindValues
 * writes statement parameters at property ordinal + 1, readEntity reads cursor columns at offset +
 * ordinal, and updateKeyAfterInsert copies the new row id back into c_id.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.JZCalendarEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class JZCalendarEntityDao extends AbstractDao<JZCalendarEntity, Long> {

    /**
     * The Java name differs from the SQL name; this string, createTable and dropTable must all use
     * "Calendar".
     */
    public static final String TABLENAME = "Calendar";

    /**
     * Properties of entity JZCalendarEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property is named c_id but its column is "_id", so raw SQL must use "_id", while
         * QueryBuilder code can use Properties.C_id.
         */
        public final static Property C_id = new Property(0, Long.class, "c_id", true, "_id");
        public final static Property Year = new Property(1, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(2, int.class, "month", false, "MONTH");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    }


    public JZCalendarEntityDao(DaoConfig config) {
        super(config);
    }

    public JZCalendarEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails because "Calendar"
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Calendar\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: c_id
                "\"YEAR\" INTEGER NOT NULL ," + // 1: year
                "\"MONTH\" INTEGER NOT NULL ," + // 2: month
                "\"DATA\" TEXT);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Calendar\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JZCalendarEntity entity) {
        // Clearing first makes a skipped null c_id or data bind as NULL instead of keeping a value
        // left on the reused statement by an earlier entity.
        stmt.clearBindings();

        Long c_id = entity.getC_id();
        // A null c_id leaves the key unbound, so on insert SQLite picks the next rowid.
        // updateKeyAfterInsert then stores that rowid back.
        if (c_id != null) {
            stmt.bindLong(1, c_id.longValue());
        }
        // The int year and month are widened to long for binding and read back with getInt, so any
        // int value survives the round trip.
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JZCalendarEntity entity) {
        stmt.clearBindings();

        Long c_id = entity.getC_id();
        if (c_id != null) {
            stmt.bindLong(1, c_id);
        }
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JZCalendarEntity readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset. With offset 0, c_id comes from column 0 and data from
        // column 3, and NULL in either becomes Java null.
        JZCalendarEntity entity = new JZCalendarEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // c_id
            cursor.getInt(offset + 1), // year
            cursor.getInt(offset + 2), // month
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JZCalendarEntity entity, int offset) {
        // Refills an existing object field by field, including c_id, leaving the object's identity
        // unchanged for code that already holds it.
        entity.setC_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.getInt(offset + 1));
        entity.setMonth(cursor.getInt(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(JZCalendarEntity entity, long rowId) {
        // The rowid SQLite assigns is the _id of the INTEGER PRIMARY KEY, so subsequent updates
        // and deletes address the inserted row.
        entity.setC_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JZCalendarEntity entity) {
        if(entity != null) {
            return entity.getC_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JZCalendarEntity entity) {
        // false means c_id is null, for example before the first insert.
        return entity.getC_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
