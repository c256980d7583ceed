/*
 * Stores tag entities stamped with today's date as a "yyyy-MM-dd" string and reads back only those
 * whose stamp equals today's date, so tags saved on an earlier day are left out of the read. Both
 * methods format the date in the device's default time zone at the moment of the call.
 */
package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.TagEntityDao;
import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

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
        AbstractDao dao = AppHolder.AppContext.getDaoSession().getTagEntityDao();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = simpleDateFormat.format(calendar.getTime());
        QueryBuilder<TagEntity> queryBuilder = dao.queryBuilder();
        // Matching is exact string equality against the stamp written by insertTagsToDB, so both
        // methods must keep the same pattern.
        queryBuilder.where(TagEntityDao.Properties.CreateTime.eq(dateStr));//查询当日的
        List<TagEntity> tagList = queryBuilder.list();
        return tagList;
    }

    /**
     * 插入tags到数据库
     */
    public static void insertTagsToDB(List<TagEntity> tagList) {
        UserUtils.getInstance();
        AbstractDao dao = AppHolder.AppContext.getDaoSession().getTagEntityDao();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentDate = simpleDateFormat.format(calendar.getTime());
        // The list must not be null; every tag gets the same date, computed once before the loop.
        for (TagEntity tagEntity : tagList) {
            tagEntity.setCreateTime(currentDate);
            dao.insert(tagEntity);
        }
    }
}
