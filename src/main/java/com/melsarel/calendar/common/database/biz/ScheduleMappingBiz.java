/*
 * Keeps a table that maps schedules by an Android id, each row tagged with the login token current
 * when it was added. Every method first checks FeatureGate.isEnabled(): when it is off, inserts
 * and deletes do nothing and getList returns null. Rows are scoped by token, which is set on
 * insert and matched on delete and list. All three methods are synchronized on the class.
 */
package com.melsarel.calendar.common.database.biz;

import android.text.TextUtils;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.ScheduleMappingEntityDao;
import com.melsarel.calendar.common.database.entity.home.ScheduleMappingEntity;
import com.melsarel.calendar.common.util.FeatureGate;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 映射日程数据库处理
 */
public class ScheduleMappingBiz {
    /**
     * The current token replaces whatever token the entity held. A null entity returns after the
     * start log line, before any write.
     */
    public synchronized static void insert(ScheduleMappingEntity scheduleMappingEntity) {
        if (!FeatureGate.isEnabled()) {
            return;
        }
        LogUtils.log("增加映射表日程-开始: " + scheduleMappingEntity);
        if (scheduleMappingEntity == null) return;

        AbstractDao scheduleMappingEntityDao = AppHolder.instance.getDaoSession().getScheduleMappingEntityDao();
        String token = UserUtils.getToken(AppHolder.instance.getContext());
        scheduleMappingEntity.setToken(token);
        scheduleMappingEntityDao.insert(scheduleMappingEntity);
        LogUtils.log("增加映射表日程-成功");
    }

    /**
     * Deletes only rows with this Android id under the current token. String.valueOf turns a null
     * token into the text null, so in that case only rows whose token column holds that text
     * match.
     */
    public synchronized static void deleteByAndroidId(String androidId) {
        if (!FeatureGate.isEnabled()) {
            return;
        }
        LogUtils.log("删除映射表日程-开始: " + androidId);
        if (TextUtils.isEmpty(androidId)) return;

        String token = UserUtils.getToken(AppHolder.instance.getContext());
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append("ScheduleMapping");
        sql.append(" where ").append(ScheduleMappingEntityDao.Properties.Android_id.columnName).append(" = '").append(androidId.replace("'", "''")).append("'");
        sql.append(" and ").append(ScheduleMappingEntityDao.Properties.Token.columnName).append(" = '").append(String.valueOf(token).replace("'", "''")).append("'");
        LogUtils.log("delete sql : " + sql.toString());
        AppHolder.instance.getDaoSession().getScheduleMappingEntityDao().getDatabase().execSQL(sql.toString());
        LogUtils.log("删除映射表日程-成功");

    }

    public synchronized static List<ScheduleMappingEntity> getList() {
        if (!FeatureGate.isEnabled()) {
            return null;
        }
        LogUtils.log("获取映射表列表数据-开始");
        String token = UserUtils.getToken(AppHolder.instance.getContext());
        QueryBuilder<ScheduleMappingEntity> b = AppHolder.instance.getDaoSession().getScheduleMappingEntityDao().queryBuilder();
        b.where(ScheduleMappingEntityDao.Properties.Token.eq(token));
        List<ScheduleMappingEntity> scheduleMappingList = b.list();
        // The log prints the list size, or 0 when the list is null; the list itself is returned
        // unchanged.
        LogUtils.log("获取映射表列表数据-成功: " + (scheduleMappingList != null ? scheduleMappingList.size() : 0));
        return scheduleMappingList;
    }
}
