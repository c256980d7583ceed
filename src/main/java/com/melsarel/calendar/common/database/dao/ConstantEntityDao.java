/*
 * Maps ConstantEntity objects to the quoted "Constant" table for greenDAO. Table creation and
 * dropping, statement binding and cursor reading all use one column order, with bind indexes one
 * above the Property ordinals. The three int fields are NOT NULL columns and are always bound.
 * Name and date are nullable text, bound only when non-null, and a null id lets SQLite choose the
 * row id.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.ConstantEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ConstantEntityDao extends AbstractDao<ConstantEntity, Long> {

    public static final String TABLENAME = "Constant";

    /**
     * Properties of entity ConstantEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must line up with the column order in createTable and with the cursor
         * offsets in both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PreDay = new Property(2, int.class, "preDay", false, "PRE_DAY");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property VersionCode = new Property(4, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
    };


    public ConstantEntityDao(DaoConfig config) {
        super(config);
    }

    public ConstantEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The DATE column is plain TEXT, so any date string is stored as given and compared as
        // text.
        db.execSQL("CREATE TABLE " + constraint + "\"Constant\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PRE_DAY\" INTEGER NOT NULL ," + // 2: preDay
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 4: versionCode
                "\"DATE\" TEXT);"); // 5: date
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Constant\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConstantEntity entity) {
        // Clearing matters because a skipped null name or date would otherwise keep the value
        // bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Example: preDay 3, count 0 and versionCode 12 bind as longs 3, 0 and 12 at indexes 3, 4
        // and 5, that is ordinal plus one.
        stmt.bindLong(3, entity.getPreDay());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getVersionCode());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android statement type; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConstantEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getPreDay());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getVersionCode());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's block; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ConstantEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so offset shifts the whole block when the
        // entity's columns do not start at index 0; the int columns are read without a null check
        // because they are NOT NULL.
        ConstantEntity entity = new ConstantEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2), // preDay
                cursor.getInt(offset + 3), // count
                cursor.getInt(offset + 4), // versionCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // date
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConstantEntity entity, int offset) {
        // Refills an existing instance, resetting name and date to null when their columns are
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPreDay(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setVersionCode(cursor.getInt(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConstantEntity entity, long rowId) {
        // Stores the SQLite row id back on the entity so it can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ConstantEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ConstantEntity entity) {
        // A null id means the entity has no row yet as far as greenDAO can tell.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this entity type.
        return true;
    }

}
