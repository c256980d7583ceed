/*
 * Maps WeatherEntity objects to rows of the SQLite table "Weather" through greenDAO, which calls
 * these methods for each insert, update, load and key lookup. Every method uses one fixed column
 * order of 19 columns, the same order as the Properties ordinals and the createTable statement.
 * bindValues writes an entity's fields into statement parameters 1 to 19, the readEntity methods
 * read cursor columns offset+0 to offset+18, and the primary key sits at ordinal 5. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity, so later updates and deletes
 * can find the row.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.home.WeatherEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The Long key type is the "_id" column, which holds the entity's id field, so an entity without
 * an id has no key until it has been inserted.
 */
public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which write the name out
     * directly instead of using this constant.
     */
    public static final String TABLENAME = "Weather";

    /**
     * Each Property's first argument is its column position, the same one used by bindValues
     * (position + 1) and readEntity (offset + position), so reordering one place means reordering
     * all of them; the fourth argument marks the primary key, and only Id sets it.
     */
    public static class Properties {
        public final static Property DayKey = new Property(0, String.class, "dayKey", false, "DAY_KEY");
        /**
         * Primitive Java types (long, int) pair with NOT NULL columns in createTable, while
         * wrapper and String types pair with nullable columns.
         */
        public final static Property DayKeyTime = new Property(1, long.class, "dayKeyTime", false, "DAY_KEY_TIME");
        public final static Property HourKey = new Property(2, int.class, "hourKey", false, "HOUR_KEY");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "CREATE_DATE");
        /**
         * The key is the sixth column, not the first, which is why readKey and the id argument in
         * readEntity read offset + 5.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Weather_id = new Property(6, int.class, "weather_id", false, "WEATHER_ID");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Icon_url = new Property(8, String.class, "icon_url", false, "ICON_URL");
        public final static Property Msgbox_background = new Property(9, String.class, "msgbox_background", false, "MSGBOX_BACKGROUND");
        public final static Property Msgbox_text = new Property(10, String.class, "msgbox_text", false, "MSGBOX_TEXT");
        public final static Property Back_color = new Property(11, String.class, "back_color", false, "BACK_COLOR");
        public final static Property Weather_description = new Property(12, String.class, "weather_description", false, "WEATHER_DESCRIPTION");
        public final static Property Date = new Property(13, String.class, "date", false, "DATE");
        public final static Property Timestamp = new Property(14, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Aqi_icon = new Property(15, String.class, "aqi_icon", false, "AQI_ICON");
        public final static Property Aqi_color = new Property(16, String.class, "aqi_color", false, "AQI_COLOR");
        public final static Property Aqi_text = new Property(17, String.class, "aqi_text", false, "AQI_TEXT");
        public final static Property Aqi_msgbox_text = new Property(18, String.class, "aqi_msgbox_text", false, "AQI_MSGBOX_TEXT");
    };


    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS \"Weather\"", so
        // calling it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting a
        // row whose id is left NULL makes SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"Weather\" (" +
                "\"DAY_KEY\" TEXT," + // 0: dayKey
                "\"DAY_KEY_TIME\" INTEGER NOT NULL ," + // 1: dayKeyTime
                "\"HOUR_KEY\" INTEGER NOT NULL ," + // 2: hourKey
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"CREATE_DATE\" TEXT," + // 4: createDate
                "\"_id\" INTEGER PRIMARY KEY ," + // 5: id
                "\"WEATHER_ID\" INTEGER NOT NULL ," + // 6: weather_id
                "\"TEXT\" TEXT," + // 7: text
                "\"ICON_URL\" TEXT," + // 8: icon_url
                "\"MSGBOX_BACKGROUND\" TEXT," + // 9: msgbox_background
                "\"MSGBOX_TEXT\" TEXT," + // 10: msgbox_text
                "\"BACK_COLOR\" TEXT," + // 11: back_color
                "\"WEATHER_DESCRIPTION\" TEXT," + // 12: weather_description
                "\"DATE\" TEXT," + // 13: date
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 14: timestamp
                "\"AQI_ICON\" TEXT," + // 15: aqi_icon
                "\"AQI_COLOR\" TEXT," + // 16: aqi_color
                "\"AQI_TEXT\" TEXT," + // 17: aqi_text
                "\"AQI_MSGBOX_TEXT\" TEXT);"); // 18: aqi_msgbox_text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Weather\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Clearing first is required because the same compiled statement is reused across
        // entities: a null field is skipped below, and without the clear it would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String dayKey = entity.getDayKey();
        if (dayKey != null) {
            // Bind indexes are 1-based, so each field binds at its Property position + 1; for
            // example dayKey (position 0) binds at 1 and aqi_msgbox_text (position 18) at 19.
            stmt.bindString(1, dayKey);
        }
        stmt.bindLong(2, entity.getDayKeyTime());
        // hourKey is an int but is widened to long for binding, and readEntity reads it back with
        // getInt.
        stmt.bindLong(3, entity.getHourKey());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
 
        // A null id stays unbound and so is inserted as NULL, letting SQLite choose the row id
        // that updateKeyAfterInsert then stores.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
        // weather_id, like dayKeyTime, hourKey and timestamp, is primitive and is always bound,
        // which satisfies its NOT NULL column.
        stmt.bindLong(7, entity.getWeather_id());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(9, icon_url);
        }
 
        String msgbox_background = entity.getMsgbox_background();
        if (msgbox_background != null) {
            stmt.bindString(10, msgbox_background);
        }
 
        String msgbox_text = entity.getMsgbox_text();
        if (msgbox_text != null) {
            stmt.bindString(11, msgbox_text);
        }
 
        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(12, back_color);
        }
 
        String weather_description = entity.getWeather_description();
        if (weather_description != null) {
            stmt.bindString(13, weather_description);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(14, date);
        }
        // timestamp is bound even when it is 0, since a primitive long has no absent state.
        stmt.bindLong(15, entity.getTimestamp());
 
        String aqi_icon = entity.getAqi_icon();
        if (aqi_icon != null) {
            stmt.bindString(16, aqi_icon);
        }
 
        String aqi_color = entity.getAqi_color();
        if (aqi_color != null) {
            stmt.bindString(17, aqi_color);
        }
 
        String aqi_text = entity.getAqi_text();
        if (aqi_text != null) {
            stmt.bindString(18, aqi_text);
        }
 
        String aqi_msgbox_text = entity.getAqi_msgbox_text();
        if (aqi_msgbox_text != null) {
            stmt.bindString(19, aqi_msgbox_text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        // Same column mapping as the DatabaseStatement overload, but for the platform
        // SQLiteStatement; both must be changed together or inserts will differ by statement type.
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
        stmt.bindLong(7, entity.getWeather_id());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(9, icon_url);
        }
 
        String msgbox_background = entity.getMsgbox_background();
        if (msgbox_background != null) {
            stmt.bindString(10, msgbox_background);
        }
 
        String msgbox_text = entity.getMsgbox_text();
        if (msgbox_text != null) {
            stmt.bindString(11, msgbox_text);
        }
 
        String back_color = entity.getBack_color();
        if (back_color != null) {
            stmt.bindString(12, back_color);
        }
 
        String weather_description = entity.getWeather_description();
        if (weather_description != null) {
            stmt.bindString(13, weather_description);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(14, date);
        }
        stmt.bindLong(15, entity.getTimestamp());
 
        String aqi_icon = entity.getAqi_icon();
        if (aqi_icon != null) {
            stmt.bindString(16, aqi_icon);
        }
 
        String aqi_color = entity.getAqi_color();
        if (aqi_color != null) {
            stmt.bindString(17, aqi_color);
        }
 
        String aqi_text = entity.getAqi_text();
        if (aqi_text != null) {
            stmt.bindString(18, aqi_text);
        }
 
        String aqi_msgbox_text = entity.getAqi_msgbox_text();
        if (aqi_msgbox_text != null) {
            stmt.bindString(19, aqi_msgbox_text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a cursor carry other columns before this entity's 19, so the key is read
        // at offset + 5; a NULL "_id" gives a null key.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    
 
    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow WeatherEntity's constructor order, which matches column order; only
        // nullable columns are checked with isNull, while the four primitive columns are read
        // directly because the schema declares them NOT NULL.
        WeatherEntity entity = new WeatherEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dayKey
            cursor.getLong(offset + 1), // dayKeyTime
            cursor.getInt(offset + 2), // hourKey
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.getInt(offset + 6), // weather_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // icon_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgbox_background
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msgbox_text
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // back_color
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // weather_description
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // date
            cursor.getLong(offset + 14), // timestamp
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // aqi_icon
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // aqi_color
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // aqi_text
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // aqi_msgbox_text
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor-based readEntity, overwriting every field, including setting nulls where the
        // cursor holds NULL.
        entity.setDayKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDayKeyTime(cursor.getLong(offset + 1));
        entity.setHourKey(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setWeather_id(cursor.getInt(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgbox_background(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgbox_text(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBack_color(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWeather_description(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimestamp(cursor.getLong(offset + 14));
        entity.setAqi_icon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAqi_color(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAqi_text(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAqi_msgbox_text(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // rowId is the value SQLite assigned to "_id", so storing it in the entity and returning
        // it as the key lets later updates, deletes and key lookups address the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WeatherEntity entity) {
        // Tolerates a null entity by returning null, so callers can ask for a key without checking
        // first.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        // Unlike getKey, this calls getId directly, so the entity passed in must be non-null; an
        // entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table by key, using the
        // same bindValues mapping.
        return true;
    }
    
}
