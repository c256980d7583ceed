/*
 * Stores one row per year and month, and each row's data column holds a JSON object whose string
 * keys map to JZDay values. update writes that JSON, changing the month's row or inserting one,
 * and getJZMonthByYearAndMonth reads it back and parses it with Gson. Both look the row up with
 * unique(). If unique() throws because several rows share the month, they list those rows, delete
 * all but the first and use the first. Repeated calls therefore shrink duplicates to a single row.
 */
package com.melsarel.calendar.common.database.biz;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.DaoSession;
import com.melsarel.calendar.common.database.dao.JZCalendarEntityDao;
import com.melsarel.calendar.common.database.entity.JZCalendarEntity;
import com.melsarel.calendar.common.model.jzmodule.JZDay;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JZCalendarBiz {
    public static long getCount() {
        // UserUtils.check runs before the session is touched, as it does in update.
        UserUtils.check();
        DaoSession daoSession = AppHolder.AppContext.getDaoSession();
        if (daoSession != null) {
            return daoSession.getJZCalendarEntityDao().count();
        }
        // A return of -1 means no DAO session was available, a value a real count can never take.
        return -1;
    }

    public static void update(int year, int month, String content) {
        UserUtils.check();
        JZCalendarEntity save = null;
        AbstractDao calendarEntityDao = AppHolder.AppContext.getDaoSession().getJZCalendarEntityDao();
        try {
            QueryBuilder builder = calendarEntityDao.queryBuilder();
            builder.where(JZCalendarEntityDao.Properties.Year.eq(year));
            builder.where(JZCalendarEntityDao.Properties.Month.eq(month));
            // unique() returns null when nothing matches and throws when more than one row
            // matches, which sends control to the cleanup in the catch block.
            save = (JZCalendarEntity) builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
            QueryBuilder builder = calendarEntityDao.queryBuilder();
            builder.where(JZCalendarEntityDao.Properties.Year.eq(year));
            builder.where(JZCalendarEntityDao.Properties.Month.eq(month));
            List<JZCalendarEntity> list = builder.list();
            //如果查询出现多个，则进行删除，保留一个
            for (int i = 1; i < list.size(); i++) {
                JZCalendarEntity entity = list.get(i);
                calendarEntityDao.deleteByKey(entity.getC_id());
            }
            if (list != null && list.size() > 0) {
                save = list.get(0);
            }
        }

        // An existing row keeps its id and only its data is replaced. Otherwise a new row is
        // inserted for the year and month.
        if (save != null) {
            save.setData(content);
            calendarEntityDao.update(save);
        } else {
            save = new JZCalendarEntity();
            save.setYear(year);
            save.setMonth(month);
            save.setData(content);
            calendarEntityDao.insert(save);
        }
    }

    public static Map<String, JZDay> getJZMonthByYearAndMonth(int currentYear, int currentMonth) {
        JZCalendarEntity entity = null;
        AbstractDao jzCalendarEntityDao = AppHolder.AppContext.getDaoSession().getJZCalendarEntityDao();
        try {
            QueryBuilder builder = jzCalendarEntityDao.queryBuilder();
            builder.where(JZCalendarEntityDao.Properties.Year.eq(currentYear));
            builder.where(JZCalendarEntityDao.Properties.Month.eq(currentMonth));
            entity = (JZCalendarEntity) builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
            QueryBuilder builder = jzCalendarEntityDao.queryBuilder();
            builder.where(JZCalendarEntityDao.Properties.Year.eq(currentYear));
            builder.where(JZCalendarEntityDao.Properties.Month.eq(currentMonth));
            List<JZCalendarEntity> list = builder.list();
            //如果查询出现多个，则进行删除，保留一个
            for (int i = 1; i < list.size(); i++) {
                JZCalendarEntity entity_temp = list.get(i);
                jzCalendarEntityDao.deleteByKey(entity_temp.getC_id());
            }
            if (list != null && list.size() > 0) {
                entity = list.get(0);
            }
        }
        // A missing row gives null rather than an empty map, so callers must check for it. Stored
        // text that Gson reads as null also yields null.
        if (entity != null) {
            String data = entity.getData();
            return new Gson().fromJson(data, new TypeToken<HashMap<String, JZDay>>() {
            }.getType());
        }
        return null;
    }
}
