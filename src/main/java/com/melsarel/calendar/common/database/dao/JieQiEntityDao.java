/*
 * Maps JieQiEntity objects to rows of the JieQi SQLite table for greenDAO's AbstractDao, which
 * drives inserts, updates and loads through the overrides here. Properties gives each of the
 * sixteen columns a 0-based ordinal. createTable lays the columns out in that order, bindValues
 * writes fields to statement parameters at ordinal plus one, and both readEntity methods read
 * cursor columns at offset plus ordinal. The key is the nullable Long id in column _id at ordinal
 * 5, not the first column, so readKey and the key methods all look there. Any change to the column
 * order must be made in all of these places together.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.JieQiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "JieQi".
*/
public class JieQiEntityDao extends AbstractDao<JieQiEntity, Long> {

    /**
     * Table name that the static SQL builders below also hard-code, so changing it here alone
     * would not rename the table.
     */
    public static final String TABLENAME = "JieQi";

    /**
     * Properties of entity JieQiEntity.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which must equal the column's position in
         * createTable and the cursor offset used in readEntity; DayKey at 0 is read at offset + 0
         * and bound at parameter 1.
         */
        public final static Property DayKey = new Property(0, String.class, "dayKey", false, "DAY_KEY");
        public final static Property DayKeyTime = new Property(1, long.class, "dayKeyTime", false, "DAY_KEY_TIME");
        public final static Property HourKey = new Property(2, int.class, "hourKey", false, "HOUR_KEY");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "CREATE_DATE");
        /**
         * The true flag marks this as the primary key; it maps to _id, which createTable declares
         * INTEGER PRIMARY KEY, so SQLite assigns a row id when none is bound.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Index = new Property(6, int.class, "index", false, "INDEX");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(8, String.class, "pinyin", false, "PINYIN");
        public final static Property Date = new Property(9, String.class, "date", false, "DATE");
        public final static Property Clock = new Property(10, String.class, "clock", false, "CLOCK");
        public final static Property Timestamp = new Property(11, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Text = new Property(12, String.class, "text", false, "TEXT");
        public final static Property Back_img = new Property(13, String.class, "back_img", false, "BACK_IMG");
        public final static Property Back_color = new Property(14, String.class, "back_color", false, "BACK_COLOR");
        public final static Property Font_color = new Property(15, String.class, "font_color", false, "FONT_COLOR");
    }


    public JieQiEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the configuration.
     */
    public JieQiEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets reserved words such as INDEX serve as column
        // names; the four columns backed by primitive fields are NOT NULL so readEntity can read
        // them without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"JieQi\" (" + //
                "\"DAY_KEY\" TEXT," + // 0: dayKey
                "\"DAY_KEY_TIME\" INTEGER NOT NULL ," + // 1: dayKeyTime
                "\"HOUR_KEY\" INTEGER NOT NULL ," + // 2: hourKey
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"CREATE_DATE\" TEXT," + // 4: createDate
                "\"_id\" INTEGER PRIMARY KEY ," + // 5: id
                "\"INDEX\" INTEGER NOT NULL ," + // 6: index
                "\"NAME\" TEXT," + // 7: name
                "\"PINYIN\" TEXT," + // 8: pinyin
                "\"DATE\" TEXT," + // 9: date
                "\"CLOCK\" TEXT," + // 10: clock
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 11: timestamp
                "\"TEXT\" TEXT," + // 12: text
                "\"BACK_IMG\" TEXT," + // 13: back_img
                "\"BACK_COLOR\" TEXT," + // 14: back_color
                "\"FONT_COLOR\" TEXT);"); // 15: font_color
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JieQi\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement; parameter positions are 1-based, so each is the
     * Property ordinal plus one, e.g. id at ordinal 5 binds at 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JieQiEntity entity) {
        // clear bindings
        stmt.clearBindings();
 
        // The statement is reused and clearBindings has just reset every parameter to NULL, so
        // skipping a null field leaves its column NULL rather than carrying over the previous
        // entity's value.
        String dayKey = entity.getDayKey();
        if (dayKey != null) {
            stmt.bindString(1, dayKey);
        }
        // Primitive fields have no null case and are always bound; hourKey's int widens to long
        // for bindLong.
        stmt.bindLong(2, entity.getDayKeyTime());
        stmt.bindLong(3, entity.getHourKey());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime.longValue());
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
 
        // Leaving id unbound when it is null stores NULL in the INTEGER PRIMARY KEY column, which
        // makes SQLite pick a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id.longValue());
        }
        // index is at ordinal 6, so it binds at 7, directly after the key.
        stmt.bindLong(7, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
 
        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(11, clock);
        }
        stmt.bindLong(12, entity.getTimestamp());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }
 
        String back_img = entity.getBack_img();
        if (back_img != null) {
            stmt.bindString(14, back_img);
        }
 
        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(15, back_color);
        }
 
        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(16, font_color);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, applied to a raw Android SQLiteStatement
     * with the Long values unboxed automatically; positions and null handling must stay in step
     * with the other overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JieQiEntity entity) {
        stmt.clearBindings();
 
        String dayKey = entity.getDayKey();
        if (dayKey != null) {
            stmt.bindString(1, dayKey);
        }
        stmt.bindLong(2, entity.getDayKeyTime());
        stmt.bindLong(3, entity.getHourKey());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
        stmt.bindLong(7, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
 
        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(11, clock);
        }
        stmt.bindLong(12, entity.getTimestamp());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }
 
        String back_img = entity.getBack_img();
        if (back_img != null) {
            stmt.bindString(14, back_img);
        }
 
        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(15, back_color);
        }
 
        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(16, font_color);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at offset + 5 because _id is the sixth column; offset lets
        // the entity's columns start partway through a wider cursor row, e.g. offset 3 puts the
        // key at column 8.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public JieQiEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its sixteen-argument constructor, whose argument order must
        // match the Properties ordinals; nullable columns are checked with isNull so SQL NULL
        // becomes Java null, while the primitive columns are read directly.
        JieQiEntity entity = new JieQiEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dayKey
            cursor.getLong(offset + 1), // dayKeyTime
            cursor.getInt(offset + 2), // hourKey
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.getInt(offset + 6), // index
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pinyin
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // date
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clock
            cursor.getLong(offset + 11), // timestamp
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // text
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // back_img
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // back_color
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // font_color
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JieQiEntity entity, int offset) {
        // Refreshes an existing entity in place from the same column layout, field by field
        // through its setters, rather than creating a new object.
        entity.setDayKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDayKeyTime(cursor.getLong(offset + 1));
        entity.setHourKey(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL _id gives the entity a null id, which hasKey then reports as having no key.
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIndex(cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPinyin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClock(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimestamp(cursor.getLong(offset + 11));
        entity.setText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBack_img(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBack_color(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFont_color(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JieQiEntity entity, long rowId) {
        // After an insert, copies the row id SQLite assigned into the entity and returns it as the
        // key, so a later update or delete finds the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JieQiEntity entity) {
        // Returns null both for a null entity and for one whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JieQiEntity entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert filled
        // it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for these entities.
        return true;
    }
    
}
