/*
 * Maps AddressEntity objects to the quoted "Address" table for greenDAO. It creates and drops the
 * table, binds an entity's fields into insert and update statements, and rebuilds entities from
 * cursor rows. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets all follow the same sequence, with each bind index one above its ordinal because
 * SQLite parameters start at 1. A null id is left unbound so SQLite assigns the row id, which
 * updateKeyAfterInsert then copies back into the entity.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.AddressEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AddressEntityDao extends AbstractDao<AddressEntity, Long> {

    public static final String TABLENAME = "Address";

    /**
     * Properties of entity AddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Country = new Property(1, String.class, "country", false, "COUNTRY");
        public final static Property State = new Property(2, String.class, "state", false, "STATE");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property Other = new Property(4, String.class, "other", false, "OTHER");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Timezone_id = new Property(6, String.class, "timezone_id", false, "TIMEZONE_ID");
        /**
         * Primitive-typed properties become NOT NULL columns and are always bound, while
         * object-typed ones are nullable and bound only when set.
         */
        public final static Property Timezone = new Property(7, int.class, "timezone", false, "TIMEZONE");
        public final static Property Lng = new Property(8, double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(9, double.class, "lat", false, "LAT");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property Selected = new Property(10, boolean.class, "selected", false, "SELECTED");
    }


    public AddressEntityDao(DaoConfig config) {
        super(config);
    }

    public AddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on a database that already has the table; with false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Address\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COUNTRY\" TEXT," + // 1: country
                "\"STATE\" TEXT," + // 2: state
                "\"CITY\" TEXT," + // 3: city
                "\"OTHER\" TEXT," + // 4: other
                "\"NAME\" TEXT," + // 5: name
                "\"TIMEZONE_ID\" TEXT," + // 6: timezone_id
                "\"TIMEZONE\" INTEGER NOT NULL ," + // 7: timezone
                "\"LNG\" REAL NOT NULL ," + // 8: lng
                "\"LAT\" REAL NOT NULL ," + // 9: lat
                "\"SELECTED\" INTEGER NOT NULL );"); // 10: selected
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Address\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressEntity entity) {
        // The statement is reused, and a null field is skipped below; without clearing, it would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding the id at index 1 makes an insert use it as the row id; when it is null,
            // SQLite gives the column the next row id.
            stmt.bindLong(1, id);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(3, state);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }

        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(5, other);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String timezone_id = entity.getTimezone_id();
        if (timezone_id != null) {
            stmt.bindString(7, timezone_id);
        }
        stmt.bindLong(8, entity.getTimezone());
        stmt.bindDouble(9, entity.getLng());
        stmt.bindDouble(10, entity.getLat());
        // Example: selected true binds 1, and false binds 0; readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(11, entity.getSelected() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the plain Android statement type; the
     * two must be changed together or rows would differ by which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(3, state);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }

        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(5, other);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String timezone_id = entity.getTimezone_id();
        if (timezone_id != null) {
            stmt.bindString(7, timezone_id);
        }
        stmt.bindLong(8, entity.getTimezone());
        stmt.bindDouble(9, entity.getLng());
        stmt.bindDouble(10, entity.getLat());
        stmt.bindLong(11, entity.getSelected() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at the given offset; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AddressEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same reader works on
        // rows where the columns start later; the arguments follow the constructor's field order.
        AddressEntity entity = new AddressEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // country
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // state
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // other
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timezone_id
                cursor.getInt(offset + 7), // timezone
                cursor.getDouble(offset + 8), // lng
                cursor.getDouble(offset + 9), // lat
                cursor.getShort(offset + 10) != 0 // selected
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AddressEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, setting nullable ones back to
        // null when their column is NULL, so nothing from the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountry(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOther(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimezone_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimezone(cursor.getInt(offset + 7));
        entity.setLng(cursor.getDouble(offset + 8));
        entity.setLat(cursor.getDouble(offset + 9));
        entity.setSelected(cursor.getShort(offset + 10) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(AddressEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later updates and deletes find the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AddressEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AddressEntity entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }

}
