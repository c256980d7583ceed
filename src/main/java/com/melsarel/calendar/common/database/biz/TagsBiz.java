package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.CalendarApp;
import com.melsarel.calendar.common.database.dao.TagEntityDao;
import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.common.util.UserUtils;

import i.a.a.a_2;
import i.a.a.d.i_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TagsBiz {
    /**
     * 从数据库中获取当日的tags
     * @return 当日tags
     */
    public static List<TagEntity> getTagsFromDB() {
        UserUtils.getInstance();
        a_2 dao = CalendarApp.Global.getDaoSession().getTagEntityDao();
        Calendar calendar = Calendar.getInstance();
        // The date string is zero-padded year-month-day in the default time zone. The fixed locale
        // keeps the digits and format stable.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = simpleDateFormat.format(calendar.getTime());
        i_2<TagEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.a(TagEntityDao.Properties.CreateTime.a(dateStr));//查询当日的
        List<TagEntity> tagList = queryBuilder.d();
        return tagList;
    }

    /**
     * 插入tags到数据库
     */
    public static void insertTagsToDB(List<TagEntity> tagList) {
        UserUtils.getInstance();
        a_2 dao = CalendarApp.Global.getDaoSession().getTagEntityDao();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentDate = simpleDateFormat.format(calendar.getTime());
        // Every tag gets the same date string, computed once before the loop. A null list throws.
        for (TagEntity tagEntity : tagList) {
            tagEntity.setCreateTime(currentDate);
            dao.insert(tagEntity);
        }
    }
}
