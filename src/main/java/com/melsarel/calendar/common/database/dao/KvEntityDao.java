/*
 * Maps KvEntity objects to rows of the KvEntity SQLite table for greenDAO's AbstractDao. The six
 * columns are laid out in Properties ordinal order; bindValues writes fields to statement
 * parameters at ordinal plus one, and readEntity reads cursor columns at offset plus ordinal. The
 * key is the nullable Long entityID in the _id column at ordinal 0, which SQLite fills on insert
 * when it is left unbound.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.kv.KvEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "KvEntity".
*/
public class KvEntityDao extends AbstractDao<KvEntity, Long> {

    /**
     * Table name that createTable and dropTable also hard-code, so the two must be changed
     * together.
     */
    public static final String TABLENAME = "KvEntity";

    /**
     * Properties of entity KvEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make entityID the primary key in column _id; every other
         * column follows in the order createTable declares.
         */
        public final static Property EntityID = new Property(0, Long.class, "entityID", true, "_id");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateDate = new Property(2, String.class, "createDate", false, "CREATE_DATE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Value = new Property(4, String.class, "value", false, "VALUE");
        public final static Property Other = new Property(5, String.class, "other", false, "OTHER");
    }


    public KvEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the configuration.
     */
    public KvEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a call without it fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE is NOT NULL because it backs a primitive int that readEntity reads without an
        // isNull check; the other non-key columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KvEntity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: entityID
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"CREATE_DATE\" TEXT," + // 2: createDate
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"VALUE\" TEXT," + // 4: value
                "\"OTHER\" TEXT);"); // 5: other
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Omitting IF EXISTS makes SQLite raise an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KvEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KvEntity entity) {
        // clear bindings
        stmt.clearBindings();
 
        // clearBindings has reset all parameters to NULL, so a null entityID stays NULL and SQLite
        // assigns a new row id on insert; each nullable field below is skipped the same way.
        Long entityID = entity.getEntityID();
        if (entityID != null) {
            stmt.bindLong(1, entityID.longValue());
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime.longValue());
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(3, createDate);
        }
        // type is a primitive, so it is always bound, at position 4 for ordinal 3.
        stmt.bindLong(4, entity.getType());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(6, other);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; both must keep identical
     * positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KvEntity entity) {
        stmt.clearBindings();
 
        Long entityID = entity.getEntityID();
        if (entityID != null) {
            stmt.bindLong(1, entityID);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(3, createDate);
        }
        stmt.bindLong(4, entity.getType());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(6, other);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row, so it is read at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KvEntity readEntity(Cursor cursor, int offset) {
        // Constructor argument order follows the Properties ordinals; NULL columns become Java
        // null except type, which is read directly as an int.
        KvEntity entity = new KvEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // entityID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createDate
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // other
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KvEntity entity, int offset) {
        // Overwrites every field of an existing entity from the same column layout instead of
        // allocating a new one.
        entity.setEntityID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOther(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KvEntity entity, long rowId) {
        // Stores the row id SQLite assigned on insert back into entityID, so later updates and
        // deletes target that row.
        entity.setEntityID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KvEntity entity) {
        // Returns null for a null entity and for one whose entityID has not been set.
        if(entity != null) {
            return entity.getEntityID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KvEntity entity) {
        return entity.getEntityID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity type.
        return true;
    }
    
}
