package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.KvEntityDao;
import com.melsarel.calendar.common.database.entity.kv.KvEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Reads the key-value table. type is one of KvType; createDate is the yyyy-MM-dd day a row was
 * stored on, and other a second key some types carry. replace writes one, delete drops a type's.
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

    /** Drops every row of this type. */
    public static void delete(int type) {
        AppHolder.AppContext.getDaoSession().getKvEntityDao().queryBuilder().where(KvEntityDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Stores value as the one row of this type (and of other, when that is given), dated today.
     */
    public static synchronized void replace(int type, String other, String value) {
        KvEntityDao dao = AppHolder.AppContext.getDaoSession().getKvEntityDao();
        QueryBuilder<KvEntity> queryBuilder = dao.queryBuilder().where(KvEntityDao.Properties.Type.eq(type));
        if (other != null) {
            queryBuilder.where(KvEntityDao.Properties.Other.eq(other));
        }
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        long now = System.currentTimeMillis();
        dao.insert(new KvEntity(null, now, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now), type, value, other));
    }
}
