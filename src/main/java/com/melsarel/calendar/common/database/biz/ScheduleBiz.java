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

import i.a.a.a_2;
import i.a.a.d.i_2;
import i.a.a.d.k;
import i.a.a.g_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers over the Schedule table. Most reads return null, or 0 for counts, when the user
 * has no token, so callers must handle null rather than an empty list.
 */
public class ScheduleBiz {
    private static final Logger logger = Logger.getLogger("MMS:ScheduleBiz");

    /**
     * Replaces the whole table with source: the outer key is a "yyyy-MM-dd" day, the inner key an
     * hour number as text. Returns false for null source or an unparsable day key. Synchronized on
     * the class, so two replacements never interleave their deletes and inserts.
     */
    public static synchronized boolean addReplace(HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>> source) {
        if (source != null) {
            try {
                SimpleDateFormat sdfDateKey = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                a_2 scheduleEntityDao = AppHolder.instance.getDaoSession().getScheduleEntityDao();

                // The table is cleared before any key is parsed. A ParseException therefore
                // returns false after the deletion, leaving only the entries inserted so far.
                deleteAll();

                // One timestamp for the whole batch, so every row written by this call shares the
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
                                // Parsed in the default time zone, so dayKeyTime is that day's
                                // local midnight in milliseconds.
                                Date date = sdfDateKey.parse(entry.getKey());
                                scheduleEntity.setDayKeyTime(date.getTime());

                                // A non-numeric hour key throws NumberFormatException. It is not
                                // caught here and propagates after the table was already cleared.
                                scheduleEntity.setHourKey(Integer.parseInt(item.getKey()));

                                // Lists and location are stored as JSON text columns next to the
                                // entity fields.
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

    public static void deleteAll() {
        AppHolder.instance.getDaoSession().getScheduleEntityDao().deleteAll();
    }

    /**
     * An empty id returns without running any SQL.
     */
    public static void deleteByCid(String scheduleId) {
        if (TextUtils.isEmpty(scheduleId)) return;

        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append("Schedule");
        // Quotes are doubled for the SQL string literal, e.g. a'b becomes 'a''b'.
        sql.append(" where ").append(ScheduleEntityDao.Properties.Id.e).append(" = '").append(scheduleId.replace("'", "''")).append("'");

        LogUtils.log("deleteByCid sql : " + sql.toString());
        AppHolder.instance.getDaoSession().getScheduleEntityDao().getDatabase().b(sql.toString());
    }

    public static List<ScheduleEntity> getAllList() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        i_2<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        return b.d();
    }

    /**
     * Returns a row only when exactly one matches. Zero matches or duplicate ids both give null.
     */
    public static ScheduleEntity getBycid(String scheduleId) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        i_2<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        b.a(ScheduleEntityDao.Properties.Id.a(scheduleId));

        List<ScheduleEntity> scheduleEntities = b.d();
        if (scheduleEntities != null && scheduleEntities.size() == 1) {
            return scheduleEntities.get(0);
        }

        return null;
    }

    public static int getCount() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return 0;

        return (int) AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder().c();
    }

    public static int getUpcomingCount() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return 0;

        i_2<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        queryBuilder.a(ScheduleEntityDao.Properties.Status.e(2));
        queryBuilder.a(ScheduleEntityDao.Properties.Status.e(3));
        return (int) queryBuilder.c();
    }

    public static List<ScheduleEntity> getListByStatus(int status) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        AppHolder.instance.getDaoSession().clear();
        i_2<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        b.a(ScheduleEntityDao.Properties.Status.a(status));
        b.a(ScheduleEntityDao.Properties.Timestamp);

        return b.d();
    }

    public static List<ScheduleEntity> getListByStatusDesc(int status) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        AppHolder.instance.getDaoSession().clear();
        i_2<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        b.a(ScheduleEntityDao.Properties.Status.a(status));
        b.b(ScheduleEntityDao.Properties.Timestamp);

        return b.d();
    }

    public static List<ScheduleEntity> getProcessingList() {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        // current time in seconds
        long now = System.currentTimeMillis() / 1000;

        AppHolder.instance.getDaoSession().clear();
        i_2<ScheduleEntity> b = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        b.a(ScheduleEntityDao.Properties.Status.e(2));
        b.a(ScheduleEntityDao.Properties.Status.e(3));
        b.a(ScheduleEntityDao.Properties.Status.e(5));
        b.a(ScheduleEntityDao.Properties.HourKey.e(-1));
        b.a(ScheduleEntityDao.Properties.Timestamp.d(now));
        b.a(ScheduleEntityDao.Properties.End_timestamp.b(now));

        b.a(ScheduleEntityDao.Properties.Timestamp);

        return b.d();
    }

    public static List<ScheduleEntity> getNormalList(String dayKey, int hourKey) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        i_2<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        k whereCondition1 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey), ScheduleEntityDao.Properties.HourKey.a(hourKey),
                new k[]{
                        ScheduleEntityDao.Properties.Status.e(5),
                        ScheduleEntityDao.Properties.Status.e(2),
                        ScheduleEntityDao.Properties.Status.e(3)
                });

        k whereCondition2 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey), ScheduleEntityDao.Properties.HourKey.a(hourKey),
                new k[]{
                        ScheduleEntityDao.Properties.Hide.a(false),
                        ScheduleEntityDao.Properties.Status.a(2)
                });

        k whereCondition3 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey), ScheduleEntityDao.Properties.HourKey.a(hourKey),
                new k[]{
                        ScheduleEntityDao.Properties.Hide.a(false),
                        ScheduleEntityDao.Properties.Status.a(3)
                });


        queryBuilder.c(whereCondition1, whereCondition2, whereCondition3);

        return queryBuilder.d();
    }

    public static List<ScheduleEntity> getOtherList(String dayKey) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        //dayKey + other schedule
        AppHolder.instance.getDaoSession().clear();

        i_2<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        k whereCondition1 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey),
                ScheduleEntityDao.Properties.Status.e(5),
                new k[]{
                        ScheduleEntityDao.Properties.Status.e(2),
                        ScheduleEntityDao.Properties.Status.e(3)
                });

        k whereCondition2 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey),
                ScheduleEntityDao.Properties.Hide.a(false),
                new k[]{
                        ScheduleEntityDao.Properties.Status.a(2)
                });

        k whereCondition3 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey),
                ScheduleEntityDao.Properties.Hide.a(false),
                new k[]{
                        ScheduleEntityDao.Properties.Status.a(3)
                });

        queryBuilder.c(whereCondition1, whereCondition2, whereCondition3);

        queryBuilder.a(ScheduleEntityDao.Properties.Timestamp);

        return queryBuilder.d();
    }

    /**
     * Returns day keys, one per distinct day, from a raw query. Null without a token, otherwise a
     * list that may be empty.
     */
    public static List<String> getOtherGroupName() {
        UserUtils.getInstance();
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) {
            return null;
        }

        List<String> names = new ArrayList();

        StringBuilder sql = new StringBuilder();
        sql.append("select ").append(ScheduleEntityDao.Properties.DayKey.e);
        sql.append(" from ").append("Schedule");
        // SQL binds "and" tighter than "or", so this is three alternatives: status not 5, 2 or 3;
        // hide = 0 with status 2; hide = 0 with status 3.
        sql.append(" where ")
                .append(ScheduleEntityDao.Properties.Status.e).append(" <> ").append(5)
                .append(" and ").append(ScheduleEntityDao.Properties.Status.e).append(" <> ").append(2).append(" and ").append(ScheduleEntityDao.Properties.Status.e).append(" <> ").append(3)
                .append(" or ").append(ScheduleEntityDao.Properties.Hide.e).append(" = ").append(0).append(" and ").append(ScheduleEntityDao.Properties.Status.e).append(" = ").append(2)
                .append(" or ").append(ScheduleEntityDao.Properties.Hide.e).append(" = ").append(0).append(" and ").append(ScheduleEntityDao.Properties.Status.e).append(" = ").append(3);
        // Grouping by day key makes each day appear once. The order by Timestamp then uses a value
        // SQLite takes from one row of each group.
        sql.append(" group by ").append(ScheduleEntityDao.Properties.DayKey.e);
        sql.append(" order by ").append(ScheduleEntityDao.Properties.Timestamp.e);

        LogUtils.log(sql.toString());

        AppHolder.instance.getDaoSession().clear();
        Cursor c = AppHolder.instance.getDaoSession().getDatabase().a(sql.toString(), null);
        // The cursor is closed only after every row has been read. An exception while reading
        // would leave it open.
        if (c != null) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex(ScheduleEntityDao.Properties.DayKey.e)));
            }
            c.close();
        }

        return names;
    }

    // Returns true when the day has no matching schedule
    public static boolean hasDaySchedule(String dayKey) {
        i_2<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();
        k whereCondition1 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey),
                ScheduleEntityDao.Properties.Status.e(2),
                new k[]{
                        ScheduleEntityDao.Properties.Status.e(3)
                });

        k whereCondition2 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey),
                ScheduleEntityDao.Properties.Status.a(2),
                new k[]{
                        ScheduleEntityDao.Properties.Hide.a(false)
                });

        k whereCondition3 = queryBuilder.a(ScheduleEntityDao.Properties.DayKey.a(dayKey),
                ScheduleEntityDao.Properties.Status.a(3),
                new k[]{
                        ScheduleEntityDao.Properties.Hide.a(false)
                });

        queryBuilder.c(whereCondition1, whereCondition2, whereCondition3);

        return queryBuilder.c() > 0 ? false : true;
    }

    public static void update(ScheduleEntity scheduleEntity) {
        if (scheduleEntity != null) {
            AppHolder.instance.getDaoSession().getScheduleEntityDao().update(scheduleEntity);
        }

    }

    /**
     * Sets hide on every listed id in one statement. The list must be non-empty, or the where
     * clause is left with nothing after it. Each id is quote-escaped, and String.valueOf turns a
     * null element into the text null.
     */
    public static void updateHide(List<String> scheduleId, boolean isHide) {
        StringBuilder subQueryConditions = new StringBuilder();

        for (int i = 0; i < scheduleId.size(); i++) {
            subQueryConditions.append(ScheduleEntityDao.Properties.Id.e).append(" = '").append(String.valueOf(scheduleId.get(i)).replace("'", "''")).append("' ");

            if (i < scheduleId.size() - 1) {
                subQueryConditions.append(" or ");
            }
        }

        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.append("update ").append("Schedule");
        // Hide is written as 1 or 0, the integer form the raw SQL in getOtherGroupName compares
        // against.
        queryBuilder.append(" set ").append(ScheduleEntityDao.Properties.Hide.e).append(" = ").append(isHide ? 1 : 0);
        queryBuilder.append(" where ").append(subQueryConditions);

        logger.log(queryBuilder.toString());
        AppHolder.instance.getDaoSession().getDatabase().b(queryBuilder.toString());
    }

    /**
     * Same id clause as updateHide, with the same non-empty precondition, but writes the given
     * status value unchanged.
     */
    public static void updateStatus(List<String> scheduleId, int status) {
        StringBuilder subQueryConditions = new StringBuilder();

        for (int i = 0; i < scheduleId.size(); i++) {
            subQueryConditions.append(ScheduleEntityDao.Properties.Id.e).append(" = '").append(String.valueOf(scheduleId.get(i)).replace("'", "''")).append("' ");

            if (i < scheduleId.size() - 1) {
                subQueryConditions.append(" or ");
            }
        }

        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.append("update ").append("Schedule");
        queryBuilder.append(" set ").append(ScheduleEntityDao.Properties.Status.e).append(" = ").append(status);
        queryBuilder.append(" where ").append(subQueryConditions);

        logger.log(queryBuilder.toString());
        AppHolder.instance.getDaoSession().getDatabase().b(queryBuilder.toString());
    }

    /**
     * Sort order is whatever the caller passes in sortFields. None are added here.
     */
    public static List<ScheduleEntity> getNormalGtTimeList(long timestamp, g_2... sortFields) {
        if (TextUtils.isEmpty(UserUtils.getToken(AppHolder.instance.getContext()))) return null;

        i_2<ScheduleEntity> queryBuilder = AppHolder.instance.getDaoSession().getScheduleEntityDao().queryBuilder();

        k whereCondition1 = queryBuilder.a(ScheduleEntityDao.Properties.DayKeyTime.c(timestamp),
                ScheduleEntityDao.Properties.Status.e(5),
                new k[]{
                        ScheduleEntityDao.Properties.Status.e(2),
                        ScheduleEntityDao.Properties.Status.e(3)
                });

        k whereCondition2 = queryBuilder.a(ScheduleEntityDao.Properties.DayKeyTime.c(timestamp),
                ScheduleEntityDao.Properties.Hide.a(false),
                new k[]{
                        ScheduleEntityDao.Properties.Status.a(2)
                });

        k whereCondition3 = queryBuilder.a(ScheduleEntityDao.Properties.DayKeyTime.c(timestamp),
                ScheduleEntityDao.Properties.Hide.a(false),
                new k[]{
                        ScheduleEntityDao.Properties.Status.a(3)
                });

        queryBuilder.c(whereCondition1, whereCondition2, whereCondition3);

        queryBuilder.a(sortFields);

        return queryBuilder.d();
    }

}
