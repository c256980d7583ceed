/*
 * Maps TrendEntity objects to rows of the SQLite table "Trend" through greenDAO's AbstractDao,
 * keyed by the nullable Long trendId. The Properties ordinals 0 to 31 fix one column order.
 * createTable, both bindValues overloads and both readEntity methods all follow that order. Writes
 * bind field ordinal n to statement parameter n + 1, and reads take cursor column offset + n.
 * After an insert, updateKeyAfterInsert copies the database row id into trendId, so hasKey and
 * getKey can then find the stored row for later updates and deletes.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.TrendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Trend".
 */
public class TrendEntityDao extends AbstractDao<TrendEntity, Long> {

    /**
     * createTable and dropTable write the quoted literal "Trend" instead of reading this constant,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "Trend";

    /**
     * Properties of entity TrendEntity.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the row: cursor reads use offset + ordinal and
         * statement binds use ordinal + 1. For example, DayKey is ordinal 0, read at offset + 0
         * and bound at parameter 1. Reordering these entries without changing createTable,
         * bindValues and readEntity in the same way would shift every value into the wrong column.
         */
        public final static Property DayKey = new Property(0, String.class, "dayKey", false, "DAY_KEY");
        /**
         * Java primitive types (long, int, float) are used for columns declared NOT NULL in
         * createTable; boxed or String types mark columns that may hold NULL.
         */
        public final static Property DayKeyTime = new Property(1, long.class, "dayKeyTime", false, "DAY_KEY_TIME");
        public final static Property HourKey = new Property(2, int.class, "hourKey", false, "HOUR_KEY");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "CREATE_DATE");
        /**
         * Only this property has the primary-key flag set, and it is stored in the "_id" column.
         * That makes trendId, not the String id at ordinal 6, the key the DAO uses to find, update
         * and delete rows.
         */
        public final static Property TrendId = new Property(5, Long.class, "trendId", true, "_id");
        /**
         * "ID" is an ordinary nullable text column with no key or uniqueness rule here, so several
         * rows may share the same value.
         */
        public final static Property Id = new Property(6, String.class, "id", false, "ID");
        public final static Property Luck = new Property(7, String.class, "luck", false, "LUCK");
        public final static Property Luck_id = new Property(8, int.class, "luck_id", false, "LUCK_ID");
        public final static Property Date = new Property(9, String.class, "date", false, "DATE");
        public final static Property Info = new Property(10, String.class, "info", false, "INFO");
        public final static Property Bazi = new Property(11, String.class, "bazi", false, "BAZI");
        public final static Property Lunar = new Property(12, String.class, "lunar", false, "LUNAR");
        public final static Property Weekday = new Property(13, String.class, "weekday", false, "WEEKDAY");
        public final static Property Day_name = new Property(14, String.class, "day_name", false, "DAY_NAME");
        public final static Property Widget_icon = new Property(15, String.class, "widget_icon", false, "WIDGET_ICON");
        public final static Property Good = new Property(16, float.class, "good", false, "GOOD");
        public final static Property Good_scale = new Property(17, float.class, "good_scale", false, "GOOD_SCALE");
        public final static Property Bad = new Property(18, float.class, "bad", false, "BAD");
        public final static Property Bad_scale = new Property(19, float.class, "bad_scale", false, "BAD_SCALE");
        public final static Property Proverb = new Property(20, String.class, "proverb", false, "PROVERB");
        public final static Property Bazi_t = new Property(21, String.class, "bazi_t", false, "BAZI_T");
        public final static Property Bazi_t_color = new Property(22, String.class, "bazi_t_color", false, "BAZI_T_COLOR");
        public final static Property Bazi_d = new Property(23, String.class, "bazi_d", false, "BAZI_D");
        public final static Property Bazi_d_color = new Property(24, String.class, "bazi_d_color", false, "BAZI_D_COLOR");
        public final static Property Back_img = new Property(25, String.class, "back_img", false, "BACK_IMG");
        public final static Property Trend_pic = new Property(26, String.class, "trend_pic", false, "TREND_PIC");
        public final static Property Clock = new Property(27, String.class, "clock", false, "CLOCK");
        public final static Property Event = new Property(28, String.class, "event", false, "EVENT");
        public final static Property Back_color = new Property(29, String.class, "back_color", false, "BACK_COLOR");
        public final static Property Font_color = new Property(30, String.class, "font_color", false, "FONT_COLOR");
        public final static Property Timestamp = new Property(31, long.class, "timestamp", false, "TIMESTAMP");
    }


    /**
     * Builds the DAO from its column and statement setup alone, without a session.
     */
    public TrendEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passing the session hands it to AbstractDao along with the config.
     */
    public TrendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Trend", so
        // calling it on a database that already has the table does nothing. With false, a table
        // that already exists makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because inserts bind by position.
        // "_id" is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid: when no value is
        // bound, SQLite assigns one and that number comes back as the insert's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"Trend\" (" +
                "\"DAY_KEY\" TEXT," + // 0: dayKey
                "\"DAY_KEY_TIME\" INTEGER NOT NULL ," + // 1: dayKeyTime
                "\"HOUR_KEY\" INTEGER NOT NULL ," + // 2: hourKey
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"CREATE_DATE\" TEXT," + // 4: createDate
                "\"_id\" INTEGER PRIMARY KEY ," + // 5: trendId
                "\"ID\" TEXT," + // 6: id
                "\"LUCK\" TEXT," + // 7: luck
                "\"LUCK_ID\" INTEGER NOT NULL ," + // 8: luck_id
                "\"DATE\" TEXT," + // 9: date
                "\"INFO\" TEXT," + // 10: info
                "\"BAZI\" TEXT," + // 11: bazi
                "\"LUNAR\" TEXT," + // 12: lunar
                "\"WEEKDAY\" TEXT," + // 13: weekday
                "\"DAY_NAME\" TEXT," + // 14: day_name
                "\"WIDGET_ICON\" TEXT," + // 15: widget_icon
                "\"GOOD\" REAL NOT NULL ," + // 16: good
                "\"GOOD_SCALE\" REAL NOT NULL ," + // 17: good_scale
                "\"BAD\" REAL NOT NULL ," + // 18: bad
                "\"BAD_SCALE\" REAL NOT NULL ," + // 19: bad_scale
                "\"PROVERB\" TEXT," + // 20: proverb
                "\"BAZI_T\" TEXT," + // 21: bazi_t
                "\"BAZI_T_COLOR\" TEXT," + // 22: bazi_t_color
                "\"BAZI_D\" TEXT," + // 23: bazi_d
                "\"BAZI_D_COLOR\" TEXT," + // 24: bazi_d_color
                "\"BACK_IMG\" TEXT," + // 25: back_img
                "\"TREND_PIC\" TEXT," + // 26: trend_pic
                "\"CLOCK\" TEXT," + // 27: clock
                "\"EVENT\" TEXT," + // 28: event
                "\"BACK_COLOR\" TEXT," + // 29: back_color
                "\"FONT_COLOR\" TEXT," + // 30: font_color
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 31: timestamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail. With true, it
        // is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Trend\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrendEntity entity) {
        // The statement object may be reused from one entity to the next, and null fields below
        // are simply not bound. Clearing first makes those skipped parameters SQL NULL. Without
        // it, a value bound for the previous entity would stay in the slot and be written again.
        stmt.clearBindings();

        String dayKey = entity.getDayKey();
        if (dayKey != null) {
            stmt.bindString(1, dayKey);
        }
        // Primitive fields cannot be null, so they are bound every time, matching their NOT NULL
        // columns. hourKey is an int widened to long for bindLong.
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

        // When trendId is null, parameter 6 stays unbound and therefore NULL. Because "_id" is
        // INTEGER PRIMARY KEY, SQLite then picks the next row id on insert. A non-null trendId
        // writes the row under that exact id.
        Long trendId = entity.getTrendId();
        if (trendId != null) {
            stmt.bindLong(6, trendId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String luck = entity.getLuck();
        if (luck != null) {
            stmt.bindString(8, luck);
        }
        // luck_id is a primitive int, so it is always bound, like the other NOT NULL columns.
        stmt.bindLong(9, entity.getLuck_id());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(11, info);
        }

        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.bindString(12, bazi);
        }

        String lunar = entity.getLunar();
        if (lunar != null) {
            stmt.bindString(13, lunar);
        }

        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(14, weekday);
        }

        String day_name = entity.getDay_name();
        if (day_name != null) {
            stmt.bindString(15, day_name);
        }

        String widget_icon = entity.getWidget_icon();
        if (widget_icon != null) {
            stmt.bindString(16, widget_icon);
        }
        // These four float fields are widened to double for bindDouble and stored in REAL columns.
        // readEntity narrows them back with getFloat, so a value that fits a float comes back
        // unchanged.
        stmt.bindDouble(17, entity.getGood());
        stmt.bindDouble(18, entity.getGood_scale());
        stmt.bindDouble(19, entity.getBad());
        stmt.bindDouble(20, entity.getBad_scale());

        String proverb = entity.getProverb();
        if (proverb != null) {
            stmt.bindString(21, proverb);
        }

        String bazi_t = entity.getBazi_t();
        if (bazi_t != null) {
            stmt.bindString(22, bazi_t);
        }

        String bazi_t_color = entity.getBazi_t_color();
        if (bazi_t_color != null) {
            stmt.bindString(23, bazi_t_color);
        }

        String bazi_d = entity.getBazi_d();
        if (bazi_d != null) {
            stmt.bindString(24, bazi_d);
        }

        String bazi_d_color = entity.getBazi_d_color();
        if (bazi_d_color != null) {
            stmt.bindString(25, bazi_d_color);
        }

        String back_img = entity.getBack_img();
        if (back_img != null) {
            stmt.bindString(26, back_img);
        }

        String trend_pic = entity.getTrend_pic();
        if (trend_pic != null) {
            stmt.bindString(27, trend_pic);
        }

        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(28, clock);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(29, event);
        }

        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(30, back_color);
        }

        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(31, font_color);
        }
        // Parameter 32 is the last one and matches Properties ordinal 31 (timestamp), closing the
        // 32-parameter list in the same order as the CREATE TABLE columns.
        stmt.bindLong(32, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrendEntity entity) {
        // Same binding as the DatabaseStatement overload but for Android's SQLiteStatement. The
        // two must be kept identical, or rows would differ depending on which statement type the
        // base class happens to use.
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

        Long trendId = entity.getTrendId();
        if (trendId != null) {
            stmt.bindLong(6, trendId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String luck = entity.getLuck();
        if (luck != null) {
            stmt.bindString(8, luck);
        }
        stmt.bindLong(9, entity.getLuck_id());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(11, info);
        }

        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.bindString(12, bazi);
        }

        String lunar = entity.getLunar();
        if (lunar != null) {
            stmt.bindString(13, lunar);
        }

        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(14, weekday);
        }

        String day_name = entity.getDay_name();
        if (day_name != null) {
            stmt.bindString(15, day_name);
        }

        String widget_icon = entity.getWidget_icon();
        if (widget_icon != null) {
            stmt.bindString(16, widget_icon);
        }
        stmt.bindDouble(17, entity.getGood());
        stmt.bindDouble(18, entity.getGood_scale());
        stmt.bindDouble(19, entity.getBad());
        stmt.bindDouble(20, entity.getBad_scale());

        String proverb = entity.getProverb();
        if (proverb != null) {
            stmt.bindString(21, proverb);
        }

        String bazi_t = entity.getBazi_t();
        if (bazi_t != null) {
            stmt.bindString(22, bazi_t);
        }

        String bazi_t_color = entity.getBazi_t_color();
        if (bazi_t_color != null) {
            stmt.bindString(23, bazi_t_color);
        }

        String bazi_d = entity.getBazi_d();
        if (bazi_d != null) {
            stmt.bindString(24, bazi_d);
        }

        String bazi_d_color = entity.getBazi_d_color();
        if (bazi_d_color != null) {
            stmt.bindString(25, bazi_d_color);
        }

        String back_img = entity.getBack_img();
        if (back_img != null) {
            stmt.bindString(26, back_img);
        }

        String trend_pic = entity.getTrend_pic();
        if (trend_pic != null) {
            stmt.bindString(27, trend_pic);
        }

        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(28, clock);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(29, event);
        }

        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(30, back_color);
        }

        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(31, font_color);
        }
        // The last parameter in this overload too; its index must stay equal to ordinal + 1 as in
        // the other overload.
        stmt.bindLong(32, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is ordinal 5, so it is read at offset + 5. The offset is where this
        // entity's columns start in the cursor row: offset 0 reads column 5, and offset 10 would
        // read column 15. A NULL key gives null instead of a number.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }

    @Override
    public TrendEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinal order. Nullable columns are checked with isNull
        // first so they come back as null. NOT NULL columns are read straight into primitives.
        TrendEntity entity = new TrendEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dayKey
                cursor.getLong(offset + 1), // dayKeyTime
                cursor.getInt(offset + 2), // hourKey
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // trendId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // luck
                cursor.getInt(offset + 8), // luck_id
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // date
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // info
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bazi
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lunar
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // weekday
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // day_name
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // widget_icon
                cursor.getFloat(offset + 16), // good
                cursor.getFloat(offset + 17), // good_scale
                cursor.getFloat(offset + 18), // bad
                cursor.getFloat(offset + 19), // bad_scale
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // proverb
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bazi_t
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // bazi_t_color
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // bazi_d
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // bazi_d_color
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // back_img
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // trend_pic
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // clock
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // event
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // back_color
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // font_color
                cursor.getLong(offset + 31) // timestamp
        );
        // Returns a new object for each call; the other readEntity overload refills an existing
        // one instead.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrendEntity entity, int offset) {
        // Refills an existing entity in place from the same column positions as the constructing
        // overload. Each of the 32 fields is overwritten, including trendId, so nothing from the
        // entity's earlier state is kept.
        entity.setDayKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDayKeyTime(cursor.getLong(offset + 1));
        entity.setHourKey(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The key is read from the row too, so after this call the entity's trendId matches the
        // row it was loaded from, even if it held another id before.
        entity.setTrendId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLuck(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLuck_id(cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInfo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBazi(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLunar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWeekday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDay_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWidget_icon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGood(cursor.getFloat(offset + 16));
        entity.setGood_scale(cursor.getFloat(offset + 17));
        entity.setBad(cursor.getFloat(offset + 18));
        entity.setBad_scale(cursor.getFloat(offset + 19));
        entity.setProverb(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBazi_t(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBazi_t_color(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBazi_d(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBazi_d_color(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBack_img(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTrend_pic(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setClock(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setEvent(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBack_color(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFont_color(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTimestamp(cursor.getLong(offset + 31));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrendEntity entity, long rowId) {
        // After an insert the base class passes SQLite's row id. Because "_id" is INTEGER PRIMARY
        // KEY, that id is the key itself. Storing it in trendId lets hasKey report true and lets
        // later update and delete calls find the row. The same value is returned as the key.
        entity.setTrendId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrendEntity entity) {
        // A null entity gives a null key instead of failing. An entity that was never inserted
        // also gives null, since its trendId is still unset.
        if (entity != null) {
            return entity.getTrendId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrendEntity entity) {
        // Unlike getKey, this method reads the entity without a null check, so callers must pass a
        // non-null entity. It reports true once trendId is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getTrendId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update calls for this entity type, with rows
        // matched by the trendId key.
        return true;
    }

}
