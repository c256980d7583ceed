/*
 * Stores ScheduleMappingEntity objects in the SQLite table ScheduleMapping: a row id key plus
 * token, server_id and android_id strings and an is_author flag. createTable fixes the column
 * order, the two bindValues overloads write each field at index ordinal + 1, and readKey and both
 * readEntity methods read it at cursor column offset + ordinal. A new property therefore has to be
 * added consistently across all of them. When an entity is inserted with a null id, SQLite picks
 * the row id and updateKeyAfterInsert puts it into the entity.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.ScheduleMappingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps ScheduleMappingEntity to the table "ScheduleMapping": which server schedule each event of the
 * phone's calendar stands for. Only the five constructor fields are stored.
 */
public class ScheduleMappingEntityDao extends AbstractDao<ScheduleMappingEntity, Long> {

    /**
     * DaoConfig uses this constant for generated statements, so it must equal the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "ScheduleMapping";

    /**
     * Properties of entity ScheduleMappingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property: _id is SQLite's row id alias, so it is unique per row and may be null
         * on an entity that has not been inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Server_id = new Property(2, String.class, "server_id", false, "SERVER_ID");
        public final static Property Android_id = new Property(3, String.class, "android_id", false, "ANDROID_ID");
        /**
         * is_author is stored as INTEGER 1 or 0. Its column is the only NOT NULL one because this
         * is the only primitive property.
         */
        public final static Property Is_author = new Property(4, boolean.class, "is_author", false, "IS_AUTHOR");
    }


    public ScheduleMappingEntityDao(DaoConfig config) {
        super(config);
    }

    public ScheduleMappingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the statement well formed; with ifNotExists false, creating a
        // table that already exists fails in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ScheduleMapping\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"SERVER_ID\" TEXT," + // 2: server_id
                "\"ANDROID_ID\" TEXT," + // 3: android_id
                "\"IS_AUTHOR\" INTEGER NOT NULL);"); // 4: is_author
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ScheduleMapping\"";
        db.execSQL(sql);
    }

    /**
     * Clearing first ensures that fields skipped for being null bind as SQL NULL rather than
     * keeping the previous entity's values; for example, a null server_id after an entity with
     * server_id "x" would otherwise store "x". Index n holds ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleMappingEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindString(3, server_id);
        }

        String android_id = entity.getAndroid_id();
        if (android_id != null) {
            stmt.bindString(4, android_id);
        }
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getIs_author() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleMappingEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindString(3, server_id);
        }

        String android_id = entity.getAndroid_id();
        if (android_id != null) {
            stmt.bindString(4, android_id);
        }
        stmt.bindLong(5, entity.getIs_author() ? 1L: 0L);
    }

    /**
     * The key is at column offset + 0. A NULL there yields null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Rebuilds the entity by position. Three adjacent String arguments (token, server_id,
     * android_id) mean an ordering mistake still compiles, so the order must match Properties
     * exactly.
     */
    @Override
    public ScheduleMappingEntity readEntity(Cursor cursor, int offset) {
        ScheduleMappingEntity entity = new ScheduleMappingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // server_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // android_id
            cursor.getShort(offset + 4) != 0 // is_author
        );
        return entity;
    }

    /**
     * Sets every field of an entity that already exists from the same columns the constructor
     * variant reads.
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleMappingEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServer_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAndroid_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_author(cursor.getShort(offset + 4) != 0);
    }

    /**
     * rowId is the row id of the inserted row; storing it gives the entity the key that later
     * updates and deletes look up.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleMappingEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(ScheduleMappingEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences the entity, so a null argument is not allowed here, unlike getKey. An
     * entity with a null id reports false.
     */
    @Override
    public boolean hasKey(ScheduleMappingEntity entity) {
        return entity.getId() != null;
    }

    /**
     * true lets AbstractDao write keys back after insert and refresh existing instances through
     * the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
