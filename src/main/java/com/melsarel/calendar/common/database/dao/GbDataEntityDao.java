package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.GbDataEntity;

import i.a.a.a_2;
import i.a.a.g_2;

import org.greenrobot.greendao.database.c_2;

/**
 * Maps GbDataEntity to the table "GbData", keyed by the Long id stored in column _id.
 */
public class GbDataEntityDao extends a_2<GbDataEntity, Long> {

    public static final String TABLENAME = "GbData";

    /**
     * Properties of entity GbDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal must match its column position in createTable and its cursor
         * offset in readEntity. The bind index is the ordinal plus one: Bazi has ordinal 4, binds
         * at index 5 and reads from offset + 4.
         */
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Bad = new g_2(1, float.class, "bad", false, "BAD");
        public final static g_2 Good = new g_2(2, float.class, "good", false, "GOOD");
        public final static g_2 Now = new g_2(3, boolean.class, "now", false, "NOW");
        public final static g_2 Bazi = new g_2(4, String.class, "bazi", false, "BAZI");
    }


    public GbDataEntityDao(i.a.a.c.a_2 config) {
        super(config);
    }

    public GbDataEntityDao(i.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BAD, GOOD and NOW are NOT NULL because they map to primitives. BAZI may be NULL and is
        // read back as null.
        db.b("CREATE TABLE " + constraint + "\"GbData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BAD\" REAL NOT NULL ," + // 1: bad
                "\"GOOD\" REAL NOT NULL ," + // 2: good
                "\"NOW\" INTEGER NOT NULL ," + // 3: now
                "\"BAZI\" TEXT);"); // 4: bazi
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GbData\"";
        db.b(sql);
    }

    @Override
    protected final void bindValues(c_2 stmt, GbDataEntity entity) {
        stmt.b();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id.longValue());
        }
        stmt.a(2, entity.getBad());
        stmt.a(3, entity.getGood());
        stmt.a(4, entity.getNow() ? 1L: 0L);

        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.a(5, bazi);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GbDataEntity entity) {
        // Null id and bazi are skipped rather than bound. Without clearing, a value left from the
        // previous entity bound on this statement would be reused. An unbound id is NULL, so
        // SQLite assigns a new rowid to the INTEGER PRIMARY KEY.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getBad());
        stmt.bindDouble(3, entity.getGood());
        // The boolean is stored as 1 or 0. readEntity treats any nonzero value as true.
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
        // offset is the cursor column where this entity's columns start; property i is read from
        // offset + i.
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
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBad(cursor.getFloat(offset + 1));
        entity.setGood(cursor.getFloat(offset + 2));
        entity.setNow(cursor.getShort(offset + 3) != 0);
        entity.setBazi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GbDataEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is the rowid, so the returned rowId is the
        // entity's id.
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
        // This expects a non-null entity; only getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
