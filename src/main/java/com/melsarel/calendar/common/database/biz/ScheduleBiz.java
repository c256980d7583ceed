/*
 * Reads and writes the Schedule table through the app-wide greenDAO session held by AppHolder,
 * mixing QueryBuilder queries with hand-built SQL strings. addReplace wipes the table and reloads
 * it from a day-key to hour-key map of entities, deriving the day, hour and creation fields that
 * the read methods later filter on. Most reads return null or 0 when UserUtils has no token, while
 * deletes, updates and hasDaySchedule run without that check. Several reads clear the session
 * before querying so that rows changed by the raw SQL in updateHide and updateStatus come back as
 * fresh objects rather than cached ones. getNormalList, getOtherList, getOtherGroupName and
 * getNormalGtTimeList share one rule: status 5 is excluded, and status 2 or 3 appears only when
 * not hidden.
 */
package com.melsarel.calendar.common.database.biz;

import android.database.Cursor;
import android.text.TextUtils;

import com.bratato.sdk.common.log.Logger;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.ScheduleEntityDao;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleBiz {
    /**
     * Tagged logger used only by updateHide and updateStatus; the other methods log through
     * LogUtils.
     */
    private static final Logger logger = Logger.getLogger("MMS:ScheduleBiz");

    /**
     * Replaces the whole table with the given entities; a null map returns false without touching
     * the table. The outer key is a day in yyyy-MM-dd form and the inner key an hour number as
     * text, so an entity under outer key D and inner key "9" is stored with dayKey D, dayKeyTime
     * set to the start of D in the default time zone in milliseconds, and hourKey 9. Null entities
     * are skipped. The method is synchronized on the class, so two reloads cannot interleave, but
     * the other methods here are not synchronized.
     */
    public static synchronized boolean addReplace(HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>> source) {
        if (source != null) {
            try {
                SimpleDateFormat sdfDateKey = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                AbstractDao scheduleEntityDao = AppHolder.instance.getDaoSession().getScheduleEntityDao();

                // The delete runs before any parsing, so a ParseException on a later day key
                // returns false with the table already emptied and the earlier entities already
                // inserted.
                deleteAll();

                // One clock reading is taken for the whole batch, so every inserted row shares the
                // same createTime and createDate.
                long timeMils = Calendar.getInstance().getTimeInMillis();

                String createDate = sdfDateKey.format(timeMils);

                for (Map.Entry<String, HashMap<String, ArrayList<ScheduleEntity>>> entry : source.entrySet()) {
                    for (Map.Entry<String, ArrayList<ScheduleEntity>> item : entry.getValue().entrySet()) {
                        for (ScheduleEntity scheduleEntity : item.getValue()) {
                            if (scheduleEntity != null) {
                                scheduleEntity.setCreateTime(timeMils);
                                scheduleEntity.setCreateDate(createDate);

                                scheduleEntity.setDayKey(entry.getKey());
                                Date date = sdfDateKey.parse(entry.getKey());
                                scheduleEntity.setDayKeyTime(date.getTime());

                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // hour key; only ParseException is caught, so that exception
                                // leaves addReplace.
                                scheduleEntity.setHourKey(Integer.parseInt(item.getKey()));

                                // The user list and location are written into their JSON string
                                // fields just before insert, so the stored row carries them in
                                // text form.
                                scheduleEntity.setUser_list_json(JsonUtils.toJson(scheduleEntity.getUser_list()));
                                scheduleEntity.setLocation_json(JsonUtils.toJson(scheduleEntity.getLocation()));
                                scheduleEntityDao.insert(scheduleEntity);
                            }
                        }
                    }
                }

                return true;
            } catch (ParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Removes every row, for every user, with no token check; addReplace calls it before
     * reloading.
     */
    public static void deleteAll() {
        AppHolder.instance.getDaoSession().getScheduleEntityDao().deleteAll();
    }

    /**
     * Deletes the row whose Id column equals scheduleId, and does nothing for a null or empty id.
     * Single quotes are doubled so the id stays one SQL string literal; for example, a'b is
     * written as 'a''b'. The SQL goes straight to the database, so an entity already cached in the
     * session for that id is not evicted by this call.
     */
    public static void deleteByCid(String scheduleId) {
        if (TextUtils.isEmpty(scheduleId)) return;

        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append("Schedule");
        sql.append(" where ").append(ScheduleEntityDao.Properties.Id.columnName).append(" = '").append(scheduleId.replace("'", "''")).append("'");

        LogUtils.log("deleteByCid sql : " + sql.toString());
        AppHolder.instance.getDaoSession().getScheduleEntityDao().getDatabase().execSQL(sql.toString());
    }

    public static List<ScheduleEntity> getAllList() {
        // Returns null rather than an empty list when there is no token; otherwise it returns
        // every row, with no order set.
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        QueryBuilder<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        return b.list();
    }

    /**
     * Returns the entity only when exactly one row has this Id. Zero or several matches both give
     * null, as does a missing token.
     */
    public static ScheduleEntity getBycid(String scheduleId) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        QueryBuilder<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        b.where(ScheduleEntityDao.Properties.Id.eq(scheduleId));

        List<ScheduleEntity> scheduleEntities = b.list();
        if (scheduleEntities != null && scheduleEntities.size() == 1) {
            return scheduleEntities.get(0);
        }

        return null;
    }

    public static int getCount() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return 0;

        // count() yields a long that is narrowed to int here.
        return (int) AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder().count();
    }

    /**
     * Separate where calls are ANDed, so this counts rows whose status is neither 2 nor 3; hidden
     * rows and status 5 rows are still counted.
     */
    public static int getUpcomingCount() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return 0;

        QueryBuilder<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        queryBuilder.where(ScheduleEntityDao.Properties.Status.notEq(2));
        queryBuilder.where(ScheduleEntityDao.Properties.Status.notEq(3));
        return (int) queryBuilder.count();
    }

    public static List<ScheduleEntity> getListByStatus(int status) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        // Clearing the session's identity scope makes list() build entities from the current rows
        // instead of returning cached objects. This matters after raw SQL updates such as
        // updateStatus.
        AppHolder.instance.getDaoSession().clear();
        QueryBuilder<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        b.where(ScheduleEntityDao.Properties.Status.eq(status));
        b.orderAsc(ScheduleEntityDao.Properties.Timestamp);

        return b.list();
    }

    /**
     * Uses the same filter and session clearing as getListByStatus, but orders the rows by
     * Timestamp descending.
     */
    public static List<ScheduleEntity> getListByStatusDesc(int status) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        AppHolder.instance.getDaoSession().clear();
        QueryBuilder<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        b.where(ScheduleEntityDao.Properties.Status.eq(status));
        b.orderDesc(ScheduleEntityDao.Properties.Timestamp);

        return b.list();
    }

    /**
     * Returns rows running at this moment: status not 2, 3 or 5, hourKey not -1, and Timestamp <=
     * now <= End_timestamp, ordered by start. Both bounds are inclusive, so with now = 150 a row
     * with Timestamp 100 and End_timestamp 150 still matches. Both columns are compared against a
     * value in seconds.
     */
    public static List<ScheduleEntity> getProcessingList() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        // current time in seconds
        long now = System.currentTimeMillis() / 1000;

        AppHolder.instance.getDaoSession().clear();
        QueryBuilder<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        b.where(ScheduleEntityDao.Properties.Status.notEq(2));
        b.where(ScheduleEntityDao.Properties.Status.notEq(3));
        b.where(ScheduleEntityDao.Properties.Status.notEq(5));
        b.where(ScheduleEntityDao.Properties.HourKey.notEq(-1));
        b.where(ScheduleEntityDao.Properties.Timestamp.le(now));
        b.where(ScheduleEntityDao.Properties.End_timestamp.ge(now));

        b.orderAsc(ScheduleEntityDao.Properties.Timestamp);

        return b.list();
    }

    /**
     * Returns rows for one day key and hour key by OR-ing three AND groups: status not 5, 2 or 3;
     * status 2 and not hidden; or status 3 and not hidden. Status 5 never appears, and 2 or 3
     * appear only while visible. Unlike getOtherList, the session is not cleared and no order is
     * set.
     */
    public static List<ScheduleEntity> getNormalList(String dayKey, int hourKey) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        QueryBuilder<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        WhereCondition whereCondition1 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey), ScheduleEntityDao.Properties.HourKey.eq(hourKey),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.notEq(5),
                        ScheduleEntityDao.Properties.Status.notEq(2),
                        ScheduleEntityDao.Properties.Status.notEq(3)
                });

        WhereCondition whereCondition2 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey), ScheduleEntityDao.Properties.HourKey.eq(hourKey),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Hide.eq(false),
                        ScheduleEntityDao.Properties.Status.eq(2)
                });

        WhereCondition whereCondition3 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey), ScheduleEntityDao.Properties.HourKey.eq(hourKey),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Hide.eq(false),
                        ScheduleEntityDao.Properties.Status.eq(3)
                });


        // whereOr adds the three groups as one OR clause. Each group repeats the day and hour
        // match, so no row from another slot can pass.
        queryBuilder.whereOr(whereCondition1, whereCondition2, whereCondition3);

        return queryBuilder.list();
    }

    /**
     * Applies the same visibility rule as getNormalList to the whole day regardless of hour,
     * clears the session first, and orders the rows by Timestamp ascending.
     */
    public static List<ScheduleEntity> getOtherList(String dayKey) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        //dayKey + other schedule
        AppHolder.instance.getDaoSession().clear();

        QueryBuilder<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        WhereCondition whereCondition1 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey),
                ScheduleEntityDao.Properties.Status.notEq(5),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.notEq(2),
                        ScheduleEntityDao.Properties.Status.notEq(3)
                });

        WhereCondition whereCondition2 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey),
                ScheduleEntityDao.Properties.Hide.eq(false),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.eq(2)
                });

        WhereCondition whereCondition3 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey),
                ScheduleEntityDao.Properties.Hide.eq(false),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.eq(3)
                });

        queryBuilder.whereOr(whereCondition1, whereCondition2, whereCondition3);

        queryBuilder.orderAsc(ScheduleEntityDao.Properties.Timestamp);

        return queryBuilder.list();
    }

    /**
     * Returns the distinct day keys that have at least one visible row, using raw SQL that mirrors
     * the getOtherList filter without the day match. An empty list means no such day; null means
     * no token.
     */
    public static List<String> getOtherGroupName() {
        UserUtils.getInstance();
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) {
            return null;
        }

        List<String> names = new ArrayList();

        StringBuilder sql = new StringBuilder();
        sql.append("select ").append(ScheduleEntityDao.Properties.DayKey.columnName);
        sql.append(" from ").append("Schedule");
        // SQL gives AND priority over OR, so this reads as (status <> 5 and <> 2 and <> 3) or
        // (hide = 0 and status = 2) or (hide = 0 and status = 3). Hide is compared with 0 because
        // the boolean column is stored as an integer.
        sql.append(" where ")
                .append(ScheduleEntityDao.Properties.Status.columnName).append(" <> ").append(5)
                .append(" and ").append(ScheduleEntityDao.Properties.Status.columnName).append(" <> ").append(2).append(" and ").append(ScheduleEntityDao.Properties.Status.columnName).append(" <> ").append(3)
                .append(" or ").append(ScheduleEntityDao.Properties.Hide.columnName).append(" = ").append(0).append(" and ").append(ScheduleEntityDao.Properties.Status.columnName).append(" = ").append(2)
                .append(" or ").append(ScheduleEntityDao.Properties.Hide.columnName).append(" = ").append(0).append(" and ").append(ScheduleEntityDao.Properties.Status.columnName).append(" = ").append(3);
        // Grouping by the day key yields one row per day; for example, three visible schedules on
        // the same day give one entry.
        sql.append(" group by ").append(ScheduleEntityDao.Properties.DayKey.columnName);
        sql.append(" order by ").append(ScheduleEntityDao.Properties.Timestamp.columnName);

        LogUtils.log(sql.toString());

        AppHolder.instance.getDaoSession().clear();
        // The column index is looked up by the day key's column name, and the cursor is closed
        // once every row has been read.
        Cursor c = AppHolder.instance.getDaoSession().getDatabase().rawQuery(sql.toString(), null);
        if (c != null) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex(ScheduleEntityDao.Properties.DayKey.columnName)));
            }
            c.close();
        }

        return names;
    }

    // Returns true when the day has no matching schedule
    public static boolean hasDaySchedule(String dayKey) {
        // This filter differs from getOtherList in one case: status 5 rows are not excluded, so a
        // day whose only row has status 5 returns false. No token check is made.
        QueryBuilder<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        WhereCondition whereCondition1 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey),
                ScheduleEntityDao.Properties.Status.notEq(2),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.notEq(3)
                });

        WhereCondition whereCondition2 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey),
                ScheduleEntityDao.Properties.Status.eq(2),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Hide.eq(false)
                });

        WhereCondition whereCondition3 = queryBuilder.and(ScheduleEntityDao.Properties.DayKey.eq(dayKey),
                ScheduleEntityDao.Properties.Status.eq(3),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Hide.eq(false)
                });

        queryBuilder.whereOr(whereCondition1, whereCondition2, whereCondition3);

        return queryBuilder.count() > 0 ? false : true;
    }

    /**
     * Writes the entity's fields to its row by key through the DAO; a null entity is ignored.
     */
    public static void update(ScheduleEntity scheduleEntity) {
        if (scheduleEntity != null) {
            AppHolder.instance.getDaoSession().getScheduleEntityDao().update(scheduleEntity);
        }

    }

    /**
     * Sets the hide flag to 1 or 0 on every row whose Id is in the list, in one UPDATE with the
     * ids OR-ed in the where clause. For ids a and b the clause is Id = 'a'  or Id = 'b' , with
     * quotes doubled inside each id. The list must hold at least one id: an empty list leaves
     * nothing after where, and SQLite rejects the statement.
     */
    public static void updateHide(List<String> scheduleId, boolean isHide) {
        StringBuilder subQueryConditions = new StringBuilder();

        for (int i = 0; i < scheduleId.size(); i++) {
            subQueryConditions.append(ScheduleEntityDao.Properties.Id.columnName).append(" = '").append(String.valueOf(scheduleId.get(i)).replace("'", "''")).append("' ");

            // The separator is added only between items, so the clause never ends in a dangling
            // or.
            if (i < scheduleId.size() - 1) {
                subQueryConditions.append(" or ");
            }
        }

        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.append("update ").append("Schedule");
        queryBuilder.append(" set ").append(ScheduleEntityDao.Properties.Hide.columnName).append(" = ").append(isHide ? 1 : 0);
        queryBuilder.append(" where ").append(subQueryConditions);

        logger.log(queryBuilder.toString());
        // The update bypasses the DAO, so entities cached in the session keep their old hide value
        // until the session is cleared, which several readers here do first.
        AppHolder.instance.getDaoSession().getDatabase().execSQL(queryBuilder.toString());
    }

    /**
     * Builds the same id clause as updateHide but sets the status column to the given integer. The
     * same non-empty list rule and session caching apply.
     */
    public static void updateStatus(List<String> scheduleId, int status) {
        StringBuilder subQueryConditions = new StringBuilder();

        for (int i = 0; i < scheduleId.size(); i++) {
            subQueryConditions.append(ScheduleEntityDao.Properties.Id.columnName).append(" = '").append(String.valueOf(scheduleId.get(i)).replace("'", "''")).append("' ");

            if (i < scheduleId.size() - 1) {
                subQueryConditions.append(" or ");
            }
        }

        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.append("update ").append("Schedule");
        queryBuilder.append(" set ").append(ScheduleEntityDao.Properties.Status.columnName).append(" = ").append(status);
        queryBuilder.append(" where ").append(subQueryConditions);

        logger.log(queryBuilder.toString());
        AppHolder.instance.getDaoSession().getDatabase().execSQL(queryBuilder.toString());
    }

    /**
     * Returns rows whose day starts strictly after timestamp, with the same visibility rule as
     * getOtherList, sorted ascending by the given properties. DayKeyTime holds milliseconds from
     * Date.getTime in addReplace, so timestamp must also be in milliseconds. Because gt is strict,
     * passing a day's own start excludes that day.
     */
    public static List<ScheduleEntity> getNormalGtTimeList(long timestamp, Property... sortFields) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        QueryBuilder<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        WhereCondition whereCondition1 = queryBuilder.and(ScheduleEntityDao.Properties.DayKeyTime.gt(timestamp),
                ScheduleEntityDao.Properties.Status.notEq(5),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.notEq(2),
                        ScheduleEntityDao.Properties.Status.notEq(3)
                });

        WhereCondition whereCondition2 = queryBuilder.and(ScheduleEntityDao.Properties.DayKeyTime.gt(timestamp),
                ScheduleEntityDao.Properties.Hide.eq(false),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.eq(2)
                });

        WhereCondition whereCondition3 = queryBuilder.and(ScheduleEntityDao.Properties.DayKeyTime.gt(timestamp),
                ScheduleEntityDao.Properties.Hide.eq(false),
                new WhereCondition[]{
                        ScheduleEntityDao.Properties.Status.eq(3)
                });

        queryBuilder.whereOr(whereCondition1, whereCondition2, whereCondition3);

        // Each property passed is added as an ascending sort in the order given; with none, no
        // sort is added.
        queryBuilder.orderAsc(sortFields);

        return queryBuilder.list();
    }

}
