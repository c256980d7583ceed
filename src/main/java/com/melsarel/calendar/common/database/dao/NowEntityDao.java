/*
 * Maps NowEntity objects to and from the SQLite table "Now" through greenDAO's AbstractDao, keyed
 * by a Long id kept in the _id column. Properties gives each column's position and name,
 * createTable builds the same twelve columns in the same order, both bindValues overloads write an
 * entity into statement parameters 1 to 12, and the readEntity methods read a cursor row back from
 * a starting offset. All of these list the columns in one shared order, so adding or moving a
 * column means changing each of them together.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.NowEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "Now".
 */
public class NowEntityDao extends AbstractDao<NowEntity, Long> {

    /**
     * The SQL strings below spell the table name out literally as well, so renaming it means
     * changing them too.
     */
    public static final String TABLENAME = "Now";

    /**
     * Properties of entity NowEntity.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row, the same number readEntity adds to
         * its offset; Id is the only property flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Bazi = new Property(2, String.class, "bazi", false, "BAZI");
        public final static Property Lunar = new Property(3, String.class, "lunar", false, "LUNAR");
        public final static Property Weekday = new Property(4, String.class, "weekday", false, "WEEKDAY");
        public final static Property Day_name = new Property(5, String.class, "day_name", false, "DAY_NAME");
        public final static Property Day_img = new Property(6, String.class, "day_img", false, "DAY_IMG");
        /**
         * Good and Bad are primitive floats backed by REAL NOT NULL columns, so unlike the string
         * fields they can never be null.
         */
        public final static Property Good = new Property(7, float.class, "good", false, "GOOD");
        public final static Property Bad = new Property(8, float.class, "bad", false, "BAD");
        public final static Property Luck = new Property(9, String.class, "luck", false, "LUCK");
        public final static Property Moon = new Property(10, String.class, "moon", false, "MOON");
        public final static Property Trend_pic = new Property(11, String.class, "trend_pic", false, "TREND_PIC");
    };


    public NowEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form lets the DAO take part in a DaoSession alongside other DAOs.
     */
    public NowEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Now" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which is why
        // updateKeyAfterInsert can take the insert's row id as the entity id.
        db.execSQL("CREATE TABLE " + constraint + "\"Now\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"BAZI\" TEXT," + // 2: bazi
                "\"LUNAR\" TEXT," + // 3: lunar
                "\"WEEKDAY\" TEXT," + // 4: weekday
                "\"DAY_NAME\" TEXT," + // 5: day_name
                "\"DAY_IMG\" TEXT," + // 6: day_img
                "\"GOOD\" REAL NOT NULL ," + // 7: good
                "\"BAD\" REAL NOT NULL ," + // 8: bad
                "\"LUCK\" TEXT," + // 9: luck
                "\"MOON\" TEXT," + // 10: moon
                "\"TREND_PIC\" TEXT);"); // 11: trend_pic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Now\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NowEntity entity) {
        // The statement is reused, and a null field is skipped rather than bound; clearing first
        // makes each skipped parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Parameters are 1-based while property positions are 0-based: Id (position 0) binds to 1
        // and Trend_pic (position 11) binds to 12. A null id leaves _id unbound, so SQLite assigns
        // the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.bindString(3, bazi);
        }
 
        String lunar = entity.getLunar();
        if (lunar != null) {
            stmt.bindString(4, lunar);
        }
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(5, weekday);
        }
 
        String day_name = entity.getDay_name();
        if (day_name != null) {
            stmt.bindString(6, day_name);
        }
 
        String day_img = entity.getDay_img();
        if (day_img != null) {
            stmt.bindString(7, day_img);
        }
        // The floats are bound without a null check, widened to double, matching their NOT NULL
        // columns.
        stmt.bindDouble(8, entity.getGood());
        stmt.bindDouble(9, entity.getBad());
 
        String luck = entity.getLuck();
        if (luck != null) {
            stmt.bindString(10, luck);
        }
 
        String moon = entity.getMoon();
        if (moon != null) {
            stmt.bindString(11, moon);
        }
 
        String trend_pic = entity.getTrend_pic();
        if (trend_pic != null) {
            stmt.bindString(12, trend_pic);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NowEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement;
        // both must stay in step with createTable.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String bazi = entity.getBazi();
        if (bazi != null) {
            stmt.bindString(3, bazi);
        }
 
        String lunar = entity.getLunar();
        if (lunar != null) {
            stmt.bindString(4, lunar);
        }
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(5, weekday);
        }
 
        String day_name = entity.getDay_name();
        if (day_name != null) {
            stmt.bindString(6, day_name);
        }
 
        String day_img = entity.getDay_img();
        if (day_img != null) {
            stmt.bindString(7, day_img);
        }
        stmt.bindDouble(8, entity.getGood());
        stmt.bindDouble(9, entity.getBad());
 
        String luck = entity.getLuck();
        if (luck != null) {
            stmt.bindString(10, luck);
        }
 
        String moon = entity.getMoon();
        if (moon != null) {
            stmt.bindString(11, moon);
        }
 
        String trend_pic = entity.getTrend_pic();
        if (trend_pic != null) {
            stmt.bindString(12, trend_pic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NowEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its property position, so a row whose columns start
        // after others can be read from a nonzero offset. NULL text columns become null fields,
        // while the two float columns are read directly because they are declared NOT NULL.
        NowEntity entity = new NowEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bazi
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lunar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weekday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // day_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // day_img
            cursor.getFloat(offset + 7), // good
            cursor.getFloat(offset + 8), // bad
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // luck
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // moon
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // trend_pic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NowEntity entity, int offset) {
        // Fills an existing entity in place, reading the same positions as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBazi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLunar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeekday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDay_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDay_img(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGood(cursor.getFloat(offset + 7));
        entity.setBad(cursor.getFloat(offset + 8));
        entity.setLuck(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMoon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTrend_pic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NowEntity entity, long rowId) {
        // Copies SQLite's row id, which equals _id, into the entity so that it now has a key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NowEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NowEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table in place.
        return true;
    }
    
}
