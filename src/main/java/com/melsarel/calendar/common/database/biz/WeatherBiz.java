/*
 * Caches a nested weather map, keyed first by day string and then by hour string, as flat rows in
 * the weather table, and looks single rows up by day and hour. addReplace empties the table before
 * writing, so the table holds the latest batch. addReplace is synchronized on the class, so two
 * replacements cannot interleave. Each stored row carries its day and hour keys plus the
 * air-quality values copied out of its nested aqi object.
 */
package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.WeatherEntityDao;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.util.UserUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherBiz {

    /**
     * 往数据库删除原数据，并插入一批新数据
     */
    public static synchronized boolean addReplace(HashMap<String, HashMap<String, WeatherEntity>> weatherEntityHashMap) {
        UserUtils.getInstance();
        if(weatherEntityHashMap != null){
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                AbstractDao weatherDao = AppHolder.AppContext.getDaoSession().getWeatherEntityDao();
                // The delete happens before any key is parsed, so if a later day key fails to
                // parse the method returns false with the old rows gone and the entries handled so
                // far already inserted.
                deleteAll();
                // One timestamp and one date string are taken for the whole batch, so every row
                // written by this call shares them.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                String createDate = simpleDateFormat.format(currentTime);
                for(Map.Entry<String, HashMap<String, WeatherEntity>> dayEntry : weatherEntityHashMap.entrySet()){
                    HashMap<String, WeatherEntity> dayMap = dayEntry.getValue();
                    for(Map.Entry<String, WeatherEntity> hourEntry : dayMap.entrySet()){
                        WeatherEntity weatherEntity = hourEntry.getValue();
                        if(weatherEntity != null){
                            weatherEntity.setCreateTime(currentTime);
                            weatherEntity.setCreateDate(createDate);
                            weatherEntity.setDayKey(dayEntry.getKey());
                            // A day key in "yyyy-MM-dd" form becomes the millisecond time of that
                            // day's midnight in the default time zone, and hour key "8" becomes 8.
                            // An hour key that is not an integer throws NumberFormatException,
                            // which is not caught here.
                            weatherEntity.setDayKeyTime(simpleDateFormat.parse(dayEntry.getKey()).getTime());
                            weatherEntity.setHourKey(Integer.parseInt(hourEntry.getKey()));
                            // Copies the nested aqi values into the entity's own aqi fields; a
                            // null aqi leaves those fields as they were.
                            if(weatherEntity.aqi != null){
                                weatherEntity.setAqi_icon(weatherEntity.aqi.icon);
                                weatherEntity.setAqi_color(weatherEntity.aqi.color);
                                weatherEntity.setAqi_text(weatherEntity.aqi.text);
                                weatherEntity.setAqi_msgbox_text(weatherEntity.aqi.msgbox_text);
                            }
                            weatherDao.insert(weatherEntity);
                        }
                    }
                }
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void deleteAll(){
        AppHolder.AppContext.getDaoSession().getWeatherEntityDao().deleteAll();
    }

    public static WeatherEntity getByKey(String dayKey, int hourKey){
        UserUtils.getInstance();
        AbstractDao weatherDao = AppHolder.AppContext.getDaoSession().getWeatherEntityDao();
        QueryBuilder<WeatherEntity> queryBuilder =  weatherDao.queryBuilder();
        // Rows match on both keys exactly as addReplace stored them; the first match is returned,
        // or null when the cache has no such day and hour.
        queryBuilder.where(WeatherEntityDao.Properties.DayKey.eq(dayKey));
        queryBuilder.where(WeatherEntityDao.Properties.HourKey.eq(hourKey));
        List<WeatherEntity> weatherEntityList = queryBuilder.list();
        if(weatherEntityList != null && weatherEntityList.size() > 0){
            return weatherEntityList.get(0);
        }
        return null;
    }
}
