/*
 * Maps OrderInfoEntity objects to and from the SQLite table "OrderInfoEntity" through greenDAO's
 * AbstractDao, keyed by a Long id in _id. Properties, createTable, both bindValues overloads and
 * both readEntity methods share one column order of eight columns, so a schema change must touch
 * each of them together. The int purchase state and boolean acknowledged flag are stored as NOT
 * NULL integers, and the boolean travels as 1 or 0.
 */
package com.melsarel.calendar.common.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsarel.calendar.common.database.entity.OrderInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "OrderInfoEntity".
 */
public class OrderInfoEntityDao extends AbstractDao<OrderInfoEntity, Long> {

    /**
     * The SQL strings below repeat the table name literally, so renaming it means changing them
     * too.
     */
    public static final String TABLENAME = "OrderInfoEntity";

    /**
     * Properties of entity OrderInfoEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Request_id = new Property(1, String.class, "request_id", false, "REQUEST_ID");
        public final static Property Pay_type = new Property(2, String.class, "pay_type", false, "PAY_TYPE");
        public final static Property Order_id = new Property(3, String.class, "order_id", false, "ORDER_ID");
        public final static Property PurchaseToken = new Property(4, String.class, "purchaseToken", false, "PURCHASE_TOKEN");
        /**
         * PurchaseState and IsAcknowledged are primitives backed by INTEGER NOT NULL columns, so
         * neither can be null; their positions, 5 and 6, are where readEntity looks for them.
         */
        public final static Property PurchaseState = new Property(5, int.class, "purchaseState", false, "PURCHASE_STATE");
        public final static Property IsAcknowledged = new Property(6, boolean.class, "isAcknowledged", false, "IS_ACKNOWLEDGED");
        public final static Property Order_json = new Property(7, String.class, "order_json", false, "ORDER_JSON");
    };


    public OrderInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form lets the DAO take part in a DaoSession alongside other DAOs.
     */
    public OrderInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it is a no-op
        // on an existing table; INTEGER PRIMARY KEY makes _id the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"OrderInfoEntity\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REQUEST_ID\" TEXT," + // 1: request_id
                "\"PAY_TYPE\" TEXT," + // 2: pay_type
                "\"ORDER_ID\" TEXT," + // 3: order_id
                "\"PURCHASE_TOKEN\" TEXT," + // 4: purchaseToken
                "\"PURCHASE_STATE\" INTEGER NOT NULL ," + // 5: purchaseState
                "\"IS_ACKNOWLEDGED\" INTEGER NOT NULL ," + // 6: isAcknowledged
                "\"ORDER_JSON\" TEXT);"); // 7: order_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OrderInfoEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderInfoEntity entity) {
        // Clearing is needed because null strings are skipped, not bound; without it a reused
        // statement would keep the last entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(2, request_id);
        }
 
        String pay_type = entity.getPay_type();
        if (pay_type != null) {
            stmt.bindString(3, pay_type);
        }
 
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(4, order_id);
        }
 
        String purchaseToken = entity.getPurchaseToken();
        if (purchaseToken != null) {
            stmt.bindString(5, purchaseToken);
        }
        // Parameter numbers are property positions plus one, so purchaseState (position 5) binds
        // to 6. SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        stmt.bindLong(6, entity.getPurchaseState());
        stmt.bindLong(7, entity.getIsAcknowledged() ? 1L: 0L);
 
        String order_json = entity.getOrder_json();
        if (order_json != null) {
            stmt.bindString(8, order_json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderInfoEntity entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must match createTable.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(2, request_id);
        }
 
        String pay_type = entity.getPay_type();
        if (pay_type != null) {
            stmt.bindString(3, pay_type);
        }
 
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(4, order_id);
        }
 
        String purchaseToken = entity.getPurchaseToken();
        if (purchaseToken != null) {
            stmt.bindString(5, purchaseToken);
        }
        stmt.bindLong(6, entity.getPurchaseState());
        stmt.bindLong(7, entity.getIsAcknowledged() ? 1L: 0L);
 
        String order_json = entity.getOrder_json();
        if (order_json != null) {
            stmt.bindString(8, order_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderInfoEntity readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its property position; NULL text becomes null.
        // getShort(offset + 6) != 0 turns the stored flag back into a boolean, so 1 gives true, 0
        // gives false, and any other nonzero value also gives true.
        OrderInfoEntity entity = new OrderInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // request_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pay_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // order_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // purchaseToken
            cursor.getInt(offset + 5), // purchaseState
            cursor.getShort(offset + 6) != 0, // isAcknowledged
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // order_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderInfoEntity entity, int offset) {
        // Fills an existing entity in place from the same positions as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequest_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPay_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPurchaseToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPurchaseState(cursor.getInt(offset + 5));
        entity.setIsAcknowledged(cursor.getShort(offset + 6) != 0);
        entity.setOrder_json(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrderInfoEntity entity, long rowId) {
        // SQLite's row id equals _id, so it becomes the entity's key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderInfoEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OrderInfoEntity entity) {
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
