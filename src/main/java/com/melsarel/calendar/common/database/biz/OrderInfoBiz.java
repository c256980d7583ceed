/*
 * Static helpers for order records, looked up in practice by request id. insert first deletes
 * every stored row with the same request id, so inserting through it leaves one row per id. The
 * other methods read rows by acknowledgement flag or by request id, or delete them by primary key
 * or by request id.
 */
package com.melsarel.calendar.common.database.biz;

import android.text.TextUtils;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.OrderInfoEntityDao;
import com.melsarel.calendar.common.database.entity.OrderInfoEntity;
import com.melsarel.calendar.common.util.LogUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class OrderInfoBiz {

    public static void deleteByKey(long id) {
        AppHolder.AppContext.getDaoSession().getOrderInfoEntityDao().deleteByKey(id);
    }

    public static long insert(OrderInfoEntity entity) {
        // A blank request id skips the delete, so entities with blank ids pile up as separate
        // rows.
        delByRequestId(entity.request_id);
        return AppHolder.AppContext.getDaoSession().getOrderInfoEntityDao().insert(entity);
    }

    public static List<OrderInfoEntity> getConfirmList(boolean isAcknowledged) {
        QueryBuilder<OrderInfoEntity> builder = AppHolder.AppContext.getDaoSession().getOrderInfoEntityDao().queryBuilder();
        builder.where(OrderInfoEntityDao.Properties.IsAcknowledged.eq(isAcknowledged));
        return builder.list();
    }

    public static OrderInfoEntity getByRequestId(String requestId) {
        // A blank id returns null without any query. When several rows match, the first row listed
        // is returned.
        if (TextUtils.isEmpty(requestId)) return null;
        QueryBuilder<OrderInfoEntity> builder = AppHolder.AppContext.getDaoSession().getOrderInfoEntityDao().queryBuilder();
        builder.where(OrderInfoEntityDao.Properties.Request_id.eq(requestId));
        List<OrderInfoEntity> list = builder.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void delByRequestId(String requestId) {
        if (TextUtils.isEmpty(requestId)) return;
        AbstractDao orderInfoEntityDao = AppHolder.AppContext.getDaoSession().getOrderInfoEntityDao();
        StringBuilder s = new StringBuilder();
        s.append("delete from ");
        s.append("OrderInfoEntity");
        s.append(" where ");
        s.append(OrderInfoEntityDao.Properties.Request_id.columnName);
        s.append(" = ?");
        LogUtils.d(s.toString());
        // This runs as raw SQL, so entities for these rows that the session cache already holds
        // are not removed from it.
        orderInfoEntityDao.getDatabase().execSQL(s.toString(), new Object[]{requestId});
    }
}
