/*
 * Thin static wrappers over the GbData DAO from the app-wide session. They wipe the table, insert
 * one entity and return the row id greenDAO gives back, or read every row with no filter or
 * ordering.
 */
package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.entity.GbDataEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class GbDataBiz {

    public static void deleteAll() {
        AppHolder.AppContext.getDaoSession().getGbDataEntityDao().deleteAll();
    }

    public static long insert(GbDataEntity entity) {
        return AppHolder.AppContext.getDaoSession().getGbDataEntityDao().insert(entity);
    }

    public static List<GbDataEntity> get() {
        QueryBuilder<GbDataEntity> builder = AppHolder.AppContext.getDaoSession().getGbDataEntityDao().queryBuilder();
        return builder.list();
    }
}
