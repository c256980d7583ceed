/*
 * Persists ScheduleInviteEntity objects (id, share_secret, uid, showCount) in the SQLite table
 * ScheduleInvite for greenDAO. The schema in createTable, the 1-based indexes in both bindValues
 * overloads and the cursor columns in readKey and readEntity all follow the Properties ordinals 0
 * to 3. The key id sits in column 0 as _id INTEGER PRIMARY KEY. Inserting with a null id lets
 * SQLite assign one, which updateKeyAfterInsert copies back into the entity.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps ScheduleInviteEntity to the table "ScheduleInvite", keyed by the Long id in column _id.
 */
public class ScheduleInviteEntityDao extends AbstractDao<ScheduleInviteEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ScheduleInvite";

    /**
     * Properties of entity ScheduleInviteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Share_secret = new Property(1, String.class, "share_secret", false, "SHARE_SECRET");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        /**
         * showCount is the only primitive property, so SHOW_COUNT is the only NOT NULL column and
         * the only one read without an isNull check.
         */
        public final static Property ShowCount = new Property(3, int.class, "showCount", false, "SHOW_COUNT");
    }


    public ScheduleInviteEntityDao(DaoConfig config) {
        super(config);
    }

    public ScheduleInviteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ScheduleInvite\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHARE_SECRET\" TEXT," + // 1: share_secret
                "\"UID\" TEXT," + // 2: uid
                "\"SHOW_COUNT\" INTEGER NOT NULL);"); // 3: showCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ScheduleInvite\"";
        db.execSQL(sql);
    }

    /**
     * The statement is reused, so clearing first matters: a null share_secret or uid would
     * otherwise keep the previous entity's value instead of binding NULL. Indexes are ordinal plus
     * one; for example, uid at ordinal 2 binds to index 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleInviteEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String share_secret = entity.getShare_secret();
        if (share_secret != null) {
            stmt.bindString(2, share_secret);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getShowCount());
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleInviteEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String share_secret = entity.getShare_secret();
        if (share_secret != null) {
            stmt.bindString(2, share_secret);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getShowCount());
    }

    /**
     * The key is the first column of this entity's block, so it is read at the offset itself;
     * offset 4 reads column 4.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Arguments go to the constructor by position in ordinal order. share_secret and uid are both
     * Strings, so swapping them would still compile.
     */
    @Override
    public ScheduleInviteEntity readEntity(Cursor cursor, int offset) {
        ScheduleInviteEntity entity = new ScheduleInviteEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // share_secret
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getInt(offset + 3) // showCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScheduleInviteEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShare_secret(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowCount(cursor.getInt(offset + 3));
    }

    /**
     * Because _id is the row id alias, rowId equals the bound id when one was given, or the newly
     * assigned one when id was null.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleInviteEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScheduleInviteEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. false means the entity has not yet received a
     * key.
     */
    @Override
    public boolean hasKey(ScheduleInviteEntity entity) {
        return entity.getId() != null;
    }

    /**
     * true lets AbstractDao apply updateKeyAfterInsert after inserts and refresh existing
     * instances in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
