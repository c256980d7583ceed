package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.JieQiEntityDao;
import com.melsarel.calendar.common.database.entity.home.JieQiEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Reads the solar-term rows of the home feed, keyed like the weather rows by day and hour.
 */
public class JieQiBiz {

    public static List<JieQiEntity> getByKey(String dayKey, int hourKey) {
        QueryBuilder<JieQiEntity> queryBuilder = AppHolder.AppContext.getDaoSession().getJieQiEntityDao().queryBuilder();
        queryBuilder.where(JieQiEntityDao.Properties.DayKey.eq(dayKey), JieQiEntityDao.Properties.HourKey.eq(hourKey));
        return queryBuilder.list();
    }
}
