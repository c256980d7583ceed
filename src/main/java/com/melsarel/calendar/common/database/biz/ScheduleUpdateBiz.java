/*
 * Keeps update-timestamp rows keyed by schedule id and user in the ScheduleUpdate table, read and
 * written through the greenDAO session held by AppHolder. Every method except get reads the
 * current uid itself and does nothing when no user is signed in; get takes the uid from its
 * caller. updateStatus is the upsert entry point: it looks up the row with get, then either
 * changes it with update or creates it with insert, which stamps the uid. deleteByCid removes the
 * row with raw SQL instead of the DAO.
 */
package com.melsarel.calendar.common.database.biz;

import android.text.TextUtils;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.ScheduleUpdateEntityDao;
import com.melsarel.calendar.common.database.entity.home.ScheduleUpdateEntity;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ScheduleUpdateBiz {
    /**
     * 删除日程更新的时间戳
     */
    public static void deleteByCid(String cid){
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.AppContext.getContext());
        // With no signed-in user, or no cid, no SQL is run.
        if(TextUtils.isEmpty(uid))return;
        if(TextUtils.isEmpty(cid))return;

        // single quotes are doubled so the values stay inside the SQL string literals
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ");
        builder.append("ScheduleUpdate");
        builder.append(" where ");
        // Column names come from the generated DAO properties, so the SQL follows a renamed
        // column; the table name is written out and must match the table that DAO uses.
        builder.append(ScheduleUpdateEntityDao.Properties.Cid.columnName);
        builder.append(" = ");
        builder.append("'");
        builder.append(cid.replace("'", "''"));
        builder.append("'");
        builder.append(" and ");
        builder.append(ScheduleUpdateEntityDao.Properties.Uid.columnName);
        builder.append(" = ");
        builder.append("'");
        builder.append(uid.replace("'", "''"));
        builder.append("' ");

        LogUtils.debug("delete sql : " + builder.toString());
        AppHolder.AppContext.getDaoSession().getScheduleUpdateEntityDao().getDatabase().execSQL(builder.toString());
    }
    /**
     * 根据uid和cid查找更新时间
     */
    public static ScheduleUpdateEntity get(String uid, String cid){
        UserUtils.getInstance();
        if(TextUtils.isEmpty(uid)){
            return null;
        }

        ScheduleUpdateEntityDao dao = AppHolder.AppContext.getDaoSession().getScheduleUpdateEntityDao();
        QueryBuilder<ScheduleUpdateEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ScheduleUpdateEntityDao.Properties.Cid.eq(cid));
        queryBuilder.where(ScheduleUpdateEntityDao.Properties.Uid.eq(uid));
        List<ScheduleUpdateEntity> scheduleUpdateEntityList = queryBuilder.list();
        // If several rows match, the first one the query returns is used; no match gives null.
        if(scheduleUpdateEntityList != null && scheduleUpdateEntityList.size() > 0){
            ScheduleUpdateEntity entity = scheduleUpdateEntityList.get(0);
            return entity;
        }
        return null;
    }
    public static void insert(ScheduleUpdateEntity scheduleUpdateEntity){
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.AppContext.getContext());
        if(TextUtils.isEmpty(uid))return;
        AbstractDao dao = AppHolder.AppContext.getDaoSession().getScheduleUpdateEntityDao();
        // The uid is written onto the entity here, so callers such as updateStatus need not set
        // it.
        scheduleUpdateEntity.setUid(uid);
        dao.insert(scheduleUpdateEntity);
    }
    public static void update(ScheduleUpdateEntity scheduleUpdateEntity){
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.AppContext.getContext());
        if(TextUtils.isEmpty(uid))return;

        // The entity must already carry its primary key from an earlier read, as the one returned
        // by get does; the uid check only stops the write when no user is signed in.
        AppHolder.AppContext.getDaoSession().getScheduleUpdateEntityDao().update(scheduleUpdateEntity);
    }

    /**
     * 更新/添加更新时间信息
     */
    public static void updateStatus(String cid, long time) {
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.AppContext.getContext());
        if(TextUtils.isEmpty(uid))return;

        // Example: updateStatus("a", 1000) with an existing row for the current user and "a"
        // overwrites its timestamp with 1000; with no such row it inserts a new row with cid "a",
        // timestamp 1000 and the current uid.
        ScheduleUpdateEntity scheduleUpdateEntity = get(uid, cid);
        if(scheduleUpdateEntity != null){
            //已存在，更新
            scheduleUpdateEntity.setUpdate_timestamp(time);
            update(scheduleUpdateEntity);
        }else{
            //不存，添加
            scheduleUpdateEntity = new ScheduleUpdateEntity();
            scheduleUpdateEntity.setUpdate_timestamp(time);
            scheduleUpdateEntity.setCid(cid);

            insert(scheduleUpdateEntity);
        }
    }
}
