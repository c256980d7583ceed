/*
 * Translates between ScheduleEntity objects and rows of the SQLite table Schedule for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads copy
 * fields into a prepared statement by 1-based index, and readKey and both readEntity methods read
 * them back from a cursor starting at a given column offset. Each field's position comes from its
 * Properties ordinal, which sets the column order in CREATE TABLE, the bind index (ordinal plus
 * one) and the cursor column (offset plus ordinal), so every one of these places must change
 * together. The key is the nullable scheduleId at ordinal 5; a null key lets SQLite pick the row
 * id on insert, and updateKeyAfterInsert then writes it back into the entity.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps ScheduleEntity to the table "Schedule". The key scheduleId sits at ordinal 5 in column _id,
 * after the day and hour keys shared with the other home rows; id is the server's schedule id.
 */
public class ScheduleEntityDao extends AbstractDao<ScheduleEntity, Long> {

    /**
     * DaoConfig reads this constant to name the table in the statements it builds, so it must
     * match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "Schedule";

    /**
     * Properties of entity ScheduleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor column that readEntity reads past the offset and is one less
         * than the bind index in bindValues. Primitive types (long, int, boolean) pair with NOT
         * NULL columns; boxed and String types pair with nullable ones.
         */
        public final static Property DayKey = new Property(0, String.class, "dayKey", false, "DAY_KEY");
        public final static Property DayKeyTime = new Property(1, long.class, "dayKeyTime", false, "DAY_KEY_TIME");
        public final static Property HourKey = new Property(2, int.class, "hourKey", false, "HOUR_KEY");
        /**
         * createTime is a boxed Long, so unlike dayKeyTime it may be null and is then stored as
         * NULL.
         */
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "CREATE_DATE");
        /**
         * This is the only property flagged as primary key. It maps to _id INTEGER PRIMARY KEY,
         * SQLite's row id alias, which is why readKey reads column offset + 5 rather than offset +
         * 0.
         */
        public final static Property ScheduleId = new Property(5, Long.class, "scheduleId", true, "_id");
        public final static Property Android_id = new Property(6, String.class, "android_id", false, "ANDROID_ID");
        public final static Property Id = new Property(7, String.class, "id", false, "ID");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property Clock = new Property(9, String.class, "clock", false, "CLOCK");
        /**
         * timestamp, end_timestamp and update_timestamp are primitive longs on NOT NULL columns,
         * so these columns always hold a number and no NULL can mark an absent time.
         */
        public final static Property Timestamp = new Property(10, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property End_timestamp = new Property(11, long.class, "end_timestamp", false, "END_TIMESTAMP");
        public final static Property Update_timestamp = new Property(12, long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property Info = new Property(15, String.class, "info", false, "INFO");
        public final static Property Location_json = new Property(16, String.class, "location_json", false, "LOCATION_JSON");
        public final static Property Back_color = new Property(17, String.class, "back_color", false, "BACK_COLOR");
        public final static Property Font_color = new Property(18, String.class, "font_color", false, "FONT_COLOR");
        public final static Property Link = new Property(19, String.class, "link", false, "LINK");
        public final static Property Status = new Property(20, int.class, "status", false, "STATUS");
        public final static Property User_list_json = new Property(21, String.class, "user_list_json", false, "USER_LIST_JSON");
        /**
         * SQLite has no boolean type, so is_author and hide are stored as INTEGER 1 or 0.
         */
        public final static Property Is_author = new Property(22, boolean.class, "is_author", false, "IS_AUTHOR");
        public final static Property Hide = new Property(23, boolean.class, "hide", false, "HIDE");
        /**
         * GROUP is an SQL keyword; it works as a column name only because every column name in
         * createTable is wrapped in double quotes.
         */
        public final static Property Group = new Property(24, int.class, "group", false, "GROUP");
    }


    /**
     * Both constructors only pass their arguments on to AbstractDao; the second one also hands
     * over the session.
     */
    public ScheduleEntityDao(DaoConfig config) {
        super(config);
    }

    public ScheduleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed when the clause is placed before the table
        // name. With ifNotExists false, running this on an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. NOT NULL is set exactly on the primitive-typed
        // properties, so no row can hold NULL where readEntity reads a long, int or boolean
        // without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"Schedule\" (" + //
                "\"DAY_KEY\" TEXT," + // 0: dayKey
                "\"DAY_KEY_TIME\" INTEGER NOT NULL ," + // 1: dayKeyTime
                "\"HOUR_KEY\" INTEGER NOT NULL ," + // 2: hourKey
                "\"CREATE_TIME\" INTEGER ," + // 3: createTime
                "\"CREATE_DATE\" TEXT," + // 4: createDate
                "\"_id\" INTEGER PRIMARY KEY ," + // 5: scheduleId
                "\"ANDROID_ID\" TEXT," + // 6: android_id
                "\"ID\" TEXT," + // 7: id
                "\"DATE\" TEXT," + // 8: date
                "\"CLOCK\" TEXT," + // 9: clock
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 10: timestamp
                "\"END_TIMESTAMP\" INTEGER NOT NULL ," + // 11: end_timestamp
                "\"UPDATE_TIMESTAMP\" INTEGER NOT NULL ," + // 12: update_timestamp
                "\"TITLE\" TEXT," + // 13: title
                "\"CONTENT\" TEXT," + // 14: content
                "\"INFO\" TEXT," + // 15: info
                "\"LOCATION_JSON\" TEXT," + // 16: location_json
                "\"BACK_COLOR\" TEXT," + // 17: back_color
                "\"FONT_COLOR\" TEXT," + // 18: font_color
                "\"LINK\" TEXT," + // 19: link
                "\"STATUS\" INTEGER NOT NULL ," + // 20: status
                "\"USER_LIST_JSON\" TEXT," + // 21: user_list_json
                "\"IS_AUTHOR\" INTEGER NOT NULL ," + // 22: is_author
                "\"HIDE\" INTEGER NOT NULL ," + // 23: hide
                "\"GROUP\" INTEGER NOT NULL);"); // 24: group
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Schedule\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a prepared insert or update statement. Index n holds the property
     * with ordinal n - 1; for example, title (ordinal 13) is bound at index 14. Keep this
     * identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEntity entity) {
        // A prepared statement keeps its bindings between uses. Clearing them first makes every
        // skipped null field bind as SQL NULL. Without it, a row with a null title written after
        // one with title "A" would store "A".
        stmt.clearBindings();

        String dayKey = entity.getDayKey();
        if (dayKey != null) {
            stmt.bindString(1, dayKey);
        }
        // Primitive getters can't return null, so these are bound unconditionally, matching their
        // NOT NULL columns.
        stmt.bindLong(2, entity.getDayKeyTime());
        // The int hourKey widens to long for bindLong; readEntity narrows it back with getInt.
        stmt.bindLong(3, entity.getHourKey());

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }

        // A null scheduleId leaves _id unbound, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores in the entity.
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(6, scheduleId);
        }

        String android_id = entity.getAndroid_id();
        if (android_id != null) {
            stmt.bindString(7, android_id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(8, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }

        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(10, clock);
        }
        stmt.bindLong(11, entity.getTimestamp());
        stmt.bindLong(12, entity.getEnd_timestamp());
        stmt.bindLong(13, entity.getUpdate_timestamp());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(16, info);
        }

        String location_json = entity.getLocation_json();
        if (location_json != null) {
            stmt.bindString(17, location_json);
        }

        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(18, back_color);
        }

        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(19, font_color);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(20, link);
        }
        // status is an int widened to long here and read back with getInt at ordinal 20.
        stmt.bindLong(21, entity.getStatus());

        String user_list_json = entity.getUser_list_json();
        if (user_list_json != null) {
            stmt.bindString(22, user_list_json);
        }
        // true binds 1 and false binds 0; readEntity reverses this with getShort != 0.
        stmt.bindLong(23, entity.getIs_author() ? 1L: 0L);
        stmt.bindLong(24, entity.getHide() ? 1L: 0L);
        stmt.bindLong(25, entity.getGroup());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Any
     * change to one overload must be made to the other, or rows will differ depending on which
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEntity entity) {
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

        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(6, scheduleId);
        }

        String android_id = entity.getAndroid_id();
        if (android_id != null) {
            stmt.bindString(7, android_id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(8, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }

        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(10, clock);
        }
        stmt.bindLong(11, entity.getTimestamp());
        stmt.bindLong(12, entity.getEnd_timestamp());
        stmt.bindLong(13, entity.getUpdate_timestamp());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(16, info);
        }

        String location_json = entity.getLocation_json();
        if (location_json != null) {
            stmt.bindString(17, location_json);
        }

        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(18, back_color);
        }

        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(19, font_color);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(20, link);
        }
        stmt.bindLong(21, entity.getStatus());

        String user_list_json = entity.getUser_list_json();
        if (user_list_json != null) {
            stmt.bindString(22, user_list_json);
        }
        stmt.bindLong(23, entity.getIs_author() ? 1L: 0L);
        stmt.bindLong(24, entity.getHide() ? 1L: 0L);
        stmt.bindLong(25, entity.getGroup());
    }

    /**
     * offset is the cursor column where this entity's columns begin, so the key sits at offset +
     * 5; offset 0 reads column 5 and offset 10 reads column 15. A NULL key gives null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }

    /**
     * Builds a new entity by passing arguments to the constructor by position in ordinal order.
     * Nullable columns check isNull first so that NULL comes back as null; primitive columns skip
     * the check because their NOT NULL constraint rules NULL out.
     */
    @Override
    public ScheduleEntity readEntity(Cursor cursor, int offset) {
        // The compiler matches these arguments only by type, so swapping two adjacent String
        // columns, such as title and content, would still compile but fill the wrong fields.
        ScheduleEntity entity = new ScheduleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dayKey
            cursor.getLong(offset + 1), // dayKeyTime
            cursor.getInt(offset + 2), // hourKey
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // scheduleId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // android_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clock
            cursor.getLong(offset + 10), // timestamp
            cursor.getLong(offset + 11), // end_timestamp
            cursor.getLong(offset + 12), // update_timestamp
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // content
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // info
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // location_json
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // back_color
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // font_color
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // link
            cursor.getInt(offset + 20), // status
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // user_list_json
            cursor.getShort(offset + 22) != 0, // is_author
            cursor.getShort(offset + 23) != 0, // hide
            cursor.getInt(offset + 24) // group
        );
        return entity;
    }

    /**
     * Overwrites every field of an entity that already exists from the cursor row, reading the
     * same columns as the constructor variant above; the two must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleEntity entity, int offset) {
        entity.setDayKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDayKeyTime(cursor.getLong(offset + 1));
        entity.setHourKey(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScheduleId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAndroid_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClock(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTimestamp(cursor.getLong(offset + 10));
        entity.setEnd_timestamp(cursor.getLong(offset + 11));
        entity.setUpdate_timestamp(cursor.getLong(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocation_json(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBack_color(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFont_color(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLink(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStatus(cursor.getInt(offset + 20));
        entity.setUser_list_json(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Any nonzero stored value reads as true, so 1 and 2 both give is_author true; only 0
        // gives false.
        entity.setIs_author(cursor.getShort(offset + 22) != 0);
        entity.setHide(cursor.getShort(offset + 23) != 0);
        entity.setGroup(cursor.getInt(offset + 24));
    }

    /**
     * rowId is the row id SQLite used for the insert. Because _id aliases the row id, it equals a
     * scheduleId that was bound, or the newly assigned id when scheduleId was null.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEntity entity, long rowId) {
        entity.setScheduleId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(ScheduleEntity entity) {
        if(entity != null) {
            return entity.getScheduleId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so the argument must be non-null. An entity whose
     * scheduleId is still null reports false.
     */
    @Override
    public boolean hasKey(ScheduleEntity entity) {
        return entity.getScheduleId() != null;
    }

    /**
     * Returning true lets AbstractDao write the inserted row id back through updateKeyAfterInsert
     * and reload existing instances through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
