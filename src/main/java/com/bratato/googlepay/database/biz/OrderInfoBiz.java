package com.bratato.googlepay.database.biz;

import androidx.room.Room;

import com.bratato.googlepay.database.AppDatabase;
import com.bratato.googlepay.database.entity.OrderInfoEntity;
import com.bratato.sdk.common.SdkHelper;
import com.bratato.sdk.common.callback.Callback2;

import java.util.List;

/**
 * The Google Play orders kept in the Room database "order_info.db", built on first use. Room
 * refuses queries on the main thread, so callers run on a worker such as OrderCheckService.
 */
public class OrderInfoBiz {
    private static AppDatabase database;

    private static synchronized AppDatabase database() {
        if (database == null) {
            database = Room.databaseBuilder(SdkHelper.instance.getContext(), AppDatabase.class, "order_info.db").build();
        }
        return database;
    }

    /** Hands the orders in the given OrderInfoEntity.State to the callback. */
    public void query(@OrderInfoEntity.State String state, Callback2<List> callback) {
        List<OrderInfoEntity> list = database().orderDao().queryByState(state);
        callback.onResult(list);
    }

    /** Keeps a purchase (e.g. one the server has not taken yet, state CONFIRM). */
    public void save(OrderInfoEntity entity) {
        database().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO order_info_table (order_id, order_info, state) VALUES (?, ?, ?)",
                new Object[]{entity.getOrderId(), entity.getOrderInfo(), entity.getState()});
    }
}
