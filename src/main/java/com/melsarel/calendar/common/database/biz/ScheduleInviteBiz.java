/*
 * Stores and looks up schedule invite rows for the user whose uid UserUtils reports. It stamps
 * that uid on insert and adds it to each delete and lookup, so a user sees only their own invites.
 * With no uid, insert, delete and both lookups do nothing or return null, while deleteAllByUID
 * instead clears the whole table. Deletes use hand-built SQL with doubled quotes; lookups use
 * QueryBuilder.
 */
package com.melsarel.calendar.common.database.biz;

import android.text.TextUtils;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.ScheduleInviteEntityDao;
import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ScheduleInviteBiz {
    /**
     * The entity's uid is overwritten with the current one before insert. A null entity or a
     * missing uid skips the insert without any error.
     */
    public static void insert(ScheduleInviteEntity scheduleInviteEntity) {
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.instance.getContext());
        if (scheduleInviteEntity != null && !TextUtils.isEmpty(uid)) {
            AbstractDao scheduleShareEntityDao = AppHolder.instance.getDaoSession().getScheduleInviteEntityDao();
            scheduleInviteEntity.setUid(uid);
            scheduleShareEntityDao.insert(scheduleInviteEntity);
        }

    }

    /**
     * Deletes rows matching both the share secret and the current uid, so another user's row with
     * the same secret stays. Quotes are doubled in both values; for example, x'y is written as
     * 'x''y'.
     */
    public static void delete(String shareSecret) {
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.instance.getContext());
        if (!TextUtils.isEmpty(shareSecret) && !TextUtils.isEmpty(uid)) {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append("ScheduleInvite");
            sql.append(" where ").append(ScheduleInviteEntityDao.Properties.Share_secret.columnName).append(" = '").append(shareSecret.replace("'", "''")).append("'");
            sql.append(" and ").append(ScheduleInviteEntityDao.Properties.Uid.columnName).append(" = '").append(uid.replace("'", "''")).append("' ");
            LogUtils.log("delete sql : " + sql.toString());
            AppHolder.instance.getDaoSession().getScheduleInviteEntityDao().getDatabase().execSQL(sql.toString());
        }
    }

    /**
     * With no uid the whole invite table is emptied; with a uid, only that user's rows are
     * deleted.
     */
    public static void deleteAllByUID() {
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.instance.getContext());
        if (TextUtils.isEmpty(uid)) {
            AppHolder.instance.getDaoSession().getScheduleInviteEntityDao().deleteAll();
        } else {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append("ScheduleInvite");
            sql.append(" where ").append(ScheduleInviteEntityDao.Properties.Uid.columnName).append(" = '").append(uid.replace("'", "''")).append("' ");
            LogUtils.log("delete sql : " + sql.toString());
            AppHolder.instance.getDaoSession().getScheduleInviteEntityDao().getDatabase().execSQL(sql.toString());
        }
    }

    /**
     * Returns the first row matching both secret and uid, or null when either value is empty or
     * nothing matches.
     */
    public static ScheduleInviteEntity get(String shareSecret) {
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.instance.getContext());
        if (!TextUtils.isEmpty(shareSecret) && !TextUtils.isEmpty(uid)) {
            QueryBuilder<ScheduleInviteEntity> b = AppHolder.instance.getDaoSession().getScheduleInviteEntityDao().queryBuilder();
            b.where(ScheduleInviteEntityDao.Properties.Share_secret.eq(shareSecret));
            b.where(ScheduleInviteEntityDao.Properties.Uid.eq(uid));
            List<ScheduleInviteEntity> scheduleShareEntities = b.list();
            if (scheduleShareEntities != null && scheduleShareEntities.size() > 0) {
                return scheduleShareEntities.get(0);
            }
        }

        return null;
    }

    /**
     * Returns the first of the current user's invites. No order is set, so with several rows the
     * database decides which comes first.
     */
    public static ScheduleInviteEntity get() {
        UserUtils.getInstance();
        String uid = UserUtils.getUid(AppHolder.instance.getContext());
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        QueryBuilder<ScheduleInviteEntity> b = AppHolder.instance.getDaoSession().getScheduleInviteEntityDao().queryBuilder();
        b.where(ScheduleInviteEntityDao.Properties.Uid.eq(uid));
        List<ScheduleInviteEntity> scheduleShareEntities = b.list();
        if (scheduleShareEntities != null && scheduleShareEntities.size() > 0) {
            return scheduleShareEntities.get(0);
        }

        return null;
    }
}
