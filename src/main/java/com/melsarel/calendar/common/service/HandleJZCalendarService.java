/*
 * Fills the lunar-calendar table from the bundled calendar.json asset, but only while the table
 * holds fewer than 2388 rows. The whole asset is read into memory and parsed by Gson into a map of
 * year keys to JZYear, using the type from CalendarTypeToken. importCalendarData then empties the
 * table and inserts one row per year and month, with the month's data stored as a JSON string. Any
 * failure while reading, parsing or inserting is caught and logged, and nothing is rethrown to the
 * caller.
 */
package com.melsarel.calendar.common.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.biz.JZCalendarBiz;
import com.melsarel.calendar.common.database.dao.JZCalendarEntityDao;
import com.melsarel.calendar.common.database.entity.JZCalendarEntity;
import com.melsarel.calendar.common.model.jzmodule.JZMonth;
import com.melsarel.calendar.common.model.jzmodule.JZYear;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

public class HandleJZCalendarService extends JobIntentService {

    /**
     * Job id 5 identifies this service's work to JobIntentService; an enqueue failure is only
     * logged, so callers never see the exception.
     */
    public static void enqueueWork(Context context, Intent work){
        try {
            enqueueWork(context, HandleJZCalendarService.class, 5, work);
        }catch (Exception e){
            LogUtils.error(e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("service create ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("service destory");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        LogUtils.info("onHandleWork  " + ThreadUtils.getCurrentThreadName());
        // The row count decides whether an import is needed: at or above 2388 rows the asset is
        // left unread.
        long count = JZCalendarBiz.getCount();
        LogUtils.info("HandleJZCalendarService - count: " + count);
        if(count < 2388){
            try {
                InputStream is = getAssets().open("calendar.json");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies the stream in 1024-byte chunks until read returns -1; baos.toString()
                // then decodes the bytes with the platform default charset.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String jsonData = baos.toString();
                is.close();
                baos.close();
                // Parse the JSON data
                Gson gson = new Gson();
                // CalendarTypeToken supplies the generic map type so Gson builds JZYear values
                // instead of untyped maps.
                Type type = new CalendarTypeToken(this).getType();
                Map<String, JZYear> calendarMap = gson.fromJson(jsonData, type);
                // 2. Insert data into the database
                importCalendarData(calendarMap);
                LogUtils.info("HandleJZCalendarService： 添加甲子万年历数据成功。");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info("HandleJZCalendarService： 异常 \t" + e.getMessage());
            }
        }else {
            LogUtils.info("HandleJZCalendarService: 超出 2388 条数据。");
        }
    }

    private void importCalendarData(Map<String, JZYear> calendarMap) {
        // A null map means the JSON parsed to nothing; the throw lands in onHandleWork's catch and
        // is logged there, before the table is touched.
        if (calendarMap == null) throw new IllegalArgumentException("map is null");
        // Emptying the table before inserting means a rerun replaces the data instead of adding a
        // second copy of every month.
        clearCalendarTable();//clear first
        JZCalendarEntityDao calendarDao = AppHolder.AppContext.getDaoSession().getJZCalendarEntityDao();
        // Insert data into the database
        for (Map.Entry<String, JZYear> entry : calendarMap.entrySet()) {
            // Year and month keys must be integer strings; a key such as "abc" throws
            // NumberFormatException and stops the import partway, with earlier months already
            // inserted.
            int year = Integer.parseInt(entry.getKey());
            Map<String, JZMonth> months = entry.getValue().getD();
            for (Map.Entry<String, JZMonth> monthEntry : months.entrySet()) {
                int month = Integer.parseInt(monthEntry.getKey());
                QueryBuilder<JZCalendarEntity> queryBuilder = calendarDao.queryBuilder();
                queryBuilder.where(JZCalendarEntityDao.Properties.Year.eq(year));
                queryBuilder.where(JZCalendarEntityDao.Properties.Month.eq(month));
                // Because the table was just cleared, this count finds rows only when an earlier
                // key in this same import parsed to the same year and month, for example month
                // keys "3" and "03" both giving 3; those earlier rows are deleted, so the last one
                // wins.
                if(queryBuilder.count() != 0) deleteYearMonth(year, month);
                JZCalendarEntity calendarEntity = new JZCalendarEntity();
                calendarEntity.setYear(year);
                calendarEntity.setMonth(month);
                // Only the month's inner data is serialized; year and month are kept in their own
                // columns for the queries above.
                calendarEntity.setData(JsonUtils.toJson(monthEntry.getValue().getD()));
                calendarDao.insert(calendarEntity);
            }
        }
    }

    private void deleteYearMonth(int year, int month) {
        UserUtils.checkUserState();
        // The SQL is built from two int values and the DAO's column names, so no quoting is
        // needed.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ");
        sql.append("Calendar");
        sql.append(" where ");
        sql.append(JZCalendarEntityDao.Properties.Year.columnName);
        sql.append(" = ");
        sql.append(year);
        sql.append(" and ");
        sql.append(JZCalendarEntityDao.Properties.Month.columnName);
        sql.append(" = ");
        sql.append(month);
        LogUtils.info("deleteByYM sql : " + sql.toString());
        AppHolder.AppContext.getDaoSession().getScheduleEntityDao().getDatabase().execSQL(sql.toString());
    }

    private void clearCalendarTable() {
        AppHolder.AppContext.getDaoSession().getJZCalendarEntityDao().deleteAll();
    }
}
