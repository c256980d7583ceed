/*
 * Room query interface over order_info_table that returns the kept Google Play orders whose state
 * column equals the given state text.
 */
package com.bratato.googlepay.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.bratato.googlepay.database.entity.OrderInfoEntity;

import java.util.List;

/**
 * Reads order_info_table; OrderInfoDao_Impl is its implementation.
 */
@Dao
public interface OrderInfoDao {
    @Query("SELECT * FROM order_info_table WHERE state = :state")
    List<OrderInfoEntity> queryByState(String state);
}
