/*
 * Maps GbDataEntity onto the "GbData" table, which has five columns: a nullable integer primary
 * key _id, two NOT NULL REAL columns, a NOT NULL integer holding a boolean, and a nullable text
 * column. greenDAO calls bindValues to write an entity for insert or update, readEntity to turn
 * query rows into objects, and updateKeyAfterInsert to store the new row id. Statement parameters
 * are numbered from 1, so each property with ordinal n is bound at n + 1 and read from cursor
 * column offset + n.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.GbDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class GbDataEntityDao extends AbstractDao<GbDataEntity, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GbData";

    /**
     * Properties of entity GbDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the bind and read indexes depend on.
         * Reordering these properties requires changing both bindValues methods and both
         * readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bad = new Property(1, float.class, "bad", false, "BAD");
        public final static Property Good = new Property(2, float.class, "good", false, "GOOD");
        public final static Property Now = new Property(3, boolean.class, "now", false, "NOW");
        public final static Property Bazi = new Property(4, String.class, "bazi", false, "BAZI");
    }


    public GbDataEntityDao(DaoConfig config) {
        super(config);
    }

    public GbDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "GbData" (...), which does nothing
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GbData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BAD\" REAL NOT NULL ," + // 1: bad
                "\"GOOD\" REAL NOT NULL ," + // 2: good
                "\"NOW\" INTEGER NOT NULL ," + // 3: now
                "\"BAZI\" TEXT);"); // 4: bazi
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GbData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GbDataEntity entity) {
        // Statements are reused across entities. Because a null id or bazi is skipped rather than
        // bound, clearing first is what makes those columns NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // A null id leaves the first parameter NULL, so SQLite assigns the next rowid to the
        // INTEGER PRIMARY KEY. updateKeyAfterInsert then writes that rowid back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // The float getters are widened to double for binding, and readEntity narrows them back
        // with getFloat. A value such as 0.1f therefore returns as the same float.
        stmt.bindDouble(2, entity.getBad());
        stmt.bindDouble(3, entity.getGood());
        // true is stored as 1 and false as 0. The read side treats any nonzero value as true.
        stmt.bindLong(4, entity.getNow() ? 1L: 0L);

        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.bindString(5, bazi);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GbDataEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getBad());
        stmt.bindDouble(3, entity.getGood());
        stmt.bindLong(4, entity.getNow() ? 1L: 0L);

        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.bindString(5, bazi);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GbDataEntity readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway along a wider row. With offset 3, for
        // example, _id is read from column 3 and bazi from column 7.
        GbDataEntity entity = new GbDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // bad
            cursor.getFloat(offset + 2), // good
            cursor.getShort(offset + 3) != 0, // now
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // bazi
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GbDataEntity entity, int offset) {
        // Overwrites every field of an existing object, including its id, instead of creating a
        // new one, so references already held to that object see the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBad(cursor.getFloat(offset + 1));
        entity.setGood(cursor.getFloat(offset + 2));
        entity.setNow(cursor.getShort(offset + 3) != 0);
        entity.setBazi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GbDataEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the rowid is the _id value. Storing it lets later
        // update and delete calls locate the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GbDataEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GbDataEntity entity) {
        // A null id means the entity has not been inserted or its key was cleared.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits in-place updates of loaded entities, which the overload of
        // readEntity that fills an existing object relies on.
        return true;
    }

}
