package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.KvEntityDao;
import com.melsarel.calendar.common.database.entity.kv.KvEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Reads the key-value table. type is one of KvType; createDate is the yyyy-MM-dd day a row was
 * stored on, and other a second key some types carry.
 */
public class KvBiz {

    public static List<KvEntity> get(int type, String createDate) {
        QueryBuilder<KvEntity> queryBuilder = AppHolder.AppContext.getDaoSession().getKvEntityDao().queryBuilder();
        queryBuilder.where(KvEntityDao.Properties.Type.eq(type), KvEntityDao.Properties.CreateDate.eq(createDate));
        return queryBuilder.list();
    }

    public static List<KvEntity> getByOtherKey(int type, String other) {
        QueryBuilder<KvEntity> queryBuilder = AppHolder.AppContext.getDaoSession().getKvEntityDao().queryBuilder();
        queryBuilder.where(KvEntityDao.Properties.Type.eq(type), KvEntityDao.Properties.Other.eq(other));
        return queryBuilder.list();
    }

    /**
     * The value of the first row of this type, or null when there is none.
     */
    public static String getUnique(int type) {
        QueryBuilder<KvEntity> queryBuilder = AppHolder.AppContext.getDaoSession().getKvEntityDao().queryBuilder();
        queryBuilder.where(KvEntityDao.Properties.Type.eq(type));
        List<KvEntity> list = queryBuilder.limit(1).list();
        return list.size() > 0 ? list.get(0).getValue() : null;
    }
}
