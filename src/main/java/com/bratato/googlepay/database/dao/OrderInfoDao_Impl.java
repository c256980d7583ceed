/*
 * Implements the state query on a Room database. It binds the state to the single placeholder,
 * runs the query and maps each row's oid, order_id, order_info and state columns onto a new
 * OrderInfoEntity. The cursor is closed and the pooled statement released whether the mapping
 * returns or throws.
 */
package com.bratato.googlepay.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bratato.googlepay.database.entity.OrderInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderInfoDao_Impl implements OrderInfoDao {
  private final RoomDatabase __db;

  public OrderInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<OrderInfoEntity> queryByState(final String state) {
    final String _sql = "SELECT * FROM order_info_table WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null state binds SQL NULL. Since "state = NULL" is never true in SQL, a null state gives
    // an empty list.
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and this throws if the table lacks one of them.
      final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfOrderInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_info");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // The list is presized to the cursor's row count.
      final List<OrderInfoEntity> _result = new ArrayList<OrderInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfoEntity _item = new OrderInfoEntity();
        _item.setOid(_cursor.getInt(_cursorIndexOfOid));
        _item.setOrderId(_cursor.isNull(_cursorIndexOfOrderId) ? null : _cursor.getString(_cursorIndexOfOrderId));
        _item.setOrderInfo(_cursor.isNull(_cursorIndexOfOrderInfo) ? null : _cursor.getString(_cursorIndexOfOrderInfo));
        _item.setState(_cursor.isNull(_cursorIndexOfState) ? null : _cursor.getString(_cursorIndexOfState));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The query needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
