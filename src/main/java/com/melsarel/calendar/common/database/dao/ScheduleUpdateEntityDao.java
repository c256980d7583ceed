/*
 * Persists ScheduleUpdateEntity objects (local_id, cid, uid, update_timestamp) in the SQLite table
 * ScheduleUpdate for greenDAO. Field positions follow the Properties ordinals 0 to 3: they fix the
 * column order in createTable, the bind index (ordinal plus one) in both bindValues overloads and
 * the cursor column (offset plus ordinal) in readKey and readEntity. The key local_id maps to _id
 * INTEGER PRIMARY KEY. If it is null on insert, SQLite assigns it and updateKeyAfterInsert copies
 * it back.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.ScheduleUpdateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps ScheduleUpdateEntity to the table "ScheduleUpdate", keyed by the Long local_id in column _id.
 */
public class ScheduleUpdateEntityDao extends AbstractDao<ScheduleUpdateEntity, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ScheduleUpdate";

    /**
     * Properties of entity ScheduleUpdateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * local_id is the key stored in _id, the SQLite row id alias, so it is unique per row and
         * null on an entity not yet inserted.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        /**
         * A primitive long, so UPDATE_TIMESTAMP is NOT NULL and is read with getLong without an
         * isNull check.
         */
        public final static Property Update_timestamp = new Property(3, long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
    }


    public ScheduleUpdateEntityDao(DaoConfig config) {
        super(config);
    }

    public ScheduleUpdateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed; with ifNotExists false, an existing table
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ScheduleUpdate\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: local_id
                "\"CID\" TEXT," + // 1: cid
                "\"UID\" TEXT," + // 2: uid
                "\"UPDATE_TIMESTAMP\" INTEGER NOT NULL);"); // 3: update_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ScheduleUpdate\"";
        db.execSQL(sql);
    }

    /**
     * Clearing first stops a reused statement from keeping the previous entity's cid or uid when
     * the current one is null; those indexes then bind NULL. For example, cid at ordinal 1 binds
     * to index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleUpdateEntity entity) {
        stmt.clearBindings();

        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        // Bound unconditionally because the getter returns a primitive long.
        stmt.bindLong(4, entity.getUpdate_timestamp());
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; changes must be made to both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleUpdateEntity entity) {
        stmt.clearBindings();

        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getUpdate_timestamp());
    }

    /**
     * The key is the first column of this entity's block, read at offset + 0; a NULL gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Arguments follow ordinal order into the constructor. cid and uid are both Strings, so
     * swapping them would compile but mix up the fields.
     */
    @Override
    public ScheduleUpdateEntity readEntity(Cursor cursor, int offset) {
        ScheduleUpdateEntity entity = new ScheduleUpdateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getLong(offset + 3) // update_timestamp
        );
        return entity;
    }

    /**
     * Refreshes every field of an entity that already exists from the same four columns.
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleUpdateEntity entity, int offset) {
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdate_timestamp(cursor.getLong(offset + 3));
    }

    /**
     * rowId equals the bound local_id when one was given, or the id SQLite assigned when it was
     * null.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleUpdateEntity entity, long rowId) {
        entity.setLocal_id(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than throwing.
     */
    @Override
    public Long getKey(ScheduleUpdateEntity entity) {
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null here, unlike in getKey. false means no key has been assigned
     * yet.
     */
    @Override
    public boolean hasKey(ScheduleUpdateEntity entity) {
        return entity.getLocal_id() != null;
    }

    /**
     * true enables writing the row id back after insert and refreshing existing instances in
     * place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
