/*
 * Checks that OrderInfoBiz.query filters stored orders by state: two rows, o1 in CONFIRM and o2 in
 * CREATE, are written straight into order_info_table, and a query for CONFIRM must hand back o1
 * alone.
 */
package com.bratato.googlepay.database.biz;

import static org.junit.Assert.assertEquals;


import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bratato.googlepay.database.AppDatabase;
import com.bratato.googlepay.database.entity.OrderInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoBizTest {


    /** OrderCheckService's query hands on only the orders in the asked state. */
    @Test
    public void queryReturnsTheOrdersInTheState() throws Exception {
        // Getting the writable database opens it through Room, which creates order_info_table
        // before the raw inserts below; allowMainThreadQueries lets this setup run on the test
        // thread.
        SupportSQLiteDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "order_info.db")
                .allowMainThreadQueries().build().getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO order_info_table (order_id, order_info, state) VALUES (?, ?, ?)", new Object[]{"o1", "{}", OrderInfoEntity.State.CONFIRM});
        db.execSQL("INSERT INTO order_info_table (order_id, order_info, state) VALUES (?, ?, ?)", new Object[]{"o2", "{}", OrderInfoEntity.State.CREATE});

        List<OrderInfoEntity> found = new ArrayList<>();
        // Room refuses the main thread, so the query runs on a worker as in the service.
        Thread worker = new Thread(() -> new OrderInfoBiz().query(OrderInfoEntity.State.CONFIRM, list -> found.addAll(list)));
        worker.start();
        // join waits for the worker to end, so the asserts read found only after the worker's
        // query call has returned.
        worker.join();

        assertEquals(1, found.size());
        assertEquals("o1", found.get(0).getOrderId());
    }
}
