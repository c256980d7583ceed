/*
 * Declares the Room database for payment orders, whose only access point is the OrderInfoDao.
 */
package com.bratato.googlepay.database;

import androidx.room.RoomDatabase;

import com.bratato.googlepay.database.dao.OrderInfoDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract OrderInfoDao orderDao();
}
