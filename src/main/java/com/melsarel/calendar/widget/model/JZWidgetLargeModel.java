/*
 * Builds the data for the large widget by chaining asynchronous requests that all write into one
 * JZWidgetLargeModel. data() first loads schedule cards through JZWidgetNormalModel. The chain
 * then runs trend, weather, now and getTrendVipByDay in that order. Each stage passes the model to
 * the next whether its request succeeds, fails or its parsing throws. Only getTrendVipByDay
 * delivers a model to the listener; data() passes null when the schedule result is null. Time-slot
 * lookups use the two-hour slot (hour + 1) / 2 as a string key, and key "-1" holds the whole-day
 * entry.
 */
package com.melsarel.calendar.widget.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.home.NowModule;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 *  日历小部件大组件数据模型类
 */
public class JZWidgetLargeModel {

    /**
     * Holds the first card of the schedule list, or null when that list is null or empty.
     */
    public JZWidgetNormalModel.JZWidgetNormalCardModel cardModel;
    public double weather_temperature;
    public String weather_icon_url;
    public String day_img;

    /**
     * good and bad come from the current slot of the trend response. good_vip and bad_vip come
     * from the separate VIP request.
     */
    public float good;
    public float bad;
    public float good_vip;
    public float bad_vip;
    public String bazi_d;
    public String date_str;
    public String day_name;
    public String luck;
    public String info;

    /**
     * Has one entry per date key of the trend response, in response order because Gson fills a
     * LinkedHashMap. weather() later adds icon_url2 to each entry.
     */
    public List<JZWidgetNavModel> navList;

    // 另行加载会员内容数据
    private void getTrendVipByDay(int year, int month, int day, JZWidgetLargeModel inputEntity, ResultCallback<JZWidgetLargeModel> listener) {

        // Requests the VIP trend for the given date and the configured timezone. The response is
        // parsed as a map from slot key to JZVIpEntity.
        Map<String, Object> maps = new HashMap<>();
        maps.put("year", year);
        maps.put("month", month);
        maps.put("day", day);
        maps.put("timezone", AppConfig.getInstance().getTimezone());

        HttpClient.request(RequestBuilder.buildWithParams(ApiUrls.TREND_VIP, maps), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                ThreadUtils.run(() -> {
                    // A non-200 code, an empty body, a parse failure or a missing slot all fall
                    // through to the final call, which hands back inputEntity.
                    if (code == 200 && !TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        Map<String, JZVIpEntity> map = null;
                        try {
                            map = gson.fromJson(data, new TypeToken<Map<String, JZVIpEntity>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JZWidgetLargeModel model = new JZWidgetLargeModel();

                        if (inputEntity != null) {
                            model = inputEntity;
                        }

                        if (map != null) {

                            // For example, at 14:xx the slot is (14 + 1) / 2 = 7; 23:xx gives 12
                            // and 00:xx gives 0, so keys run from 0 to 12.
                            int tempSlot = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2;
                            JZVIpEntity vipEntity = map.get(String.valueOf(tempSlot));
                            if (vipEntity != null) {
                                model.good_vip = vipEntity.good;
                                model.bad_vip = vipEntity.bad;
                                listener.onResult(model);

                                // The return keeps the listener from being called a second time by
                                // the line below.
                                return;
                            }
                        }
                    }

                    listener.onResult(inputEntity);
                });
            }

            @Override
            protected void onFailure(int i, Object o) {
                LogUtils.log("小部件， 当前时辰数据请求失败。 会员");
                // onFailure calls the listener directly rather than through ThreadUtils.run.
                listener.onResult(inputEntity);
            }
        });
    }


    // 当前时时辰运势
    private void now(int year, int month, int day, int hour, int minute, JZWidgetLargeModel inputEntity, ResultCallback<JZWidgetLargeModel> listener) {

        // Sends the current date and time to the NOW endpoint. Only the response's day_img is
        // used.
        Map<String, Object> maps = new HashMap<>();
        maps.put("year", year);
        maps.put("month", month);
        maps.put("day", day);
        maps.put("hour", hour);
        maps.put("minute", minute);

        HttpClient.request(RequestBuilder.buildWithParams(ApiUrls.NOW, maps), new HttpCallback<NowModule>() {
            @Override
            protected void onSuccess(NowModule data, int code) {

                ThreadUtils.run(() -> {

                    JZWidgetLargeModel model = new JZWidgetLargeModel();

                    // Along the chain started by data(), inputEntity is non-null, so day_img lands
                    // on the same object that is passed on below.
                    if (inputEntity != null) {
                        model = inputEntity;
                    }

                    if (data != null) {
                        model.day_img = data.getDay_img();
                    }

                    // 另行加载会员内容数据
                    getTrendVipByDay(year, month, day, inputEntity, listener);
                });
            }

            @Override
            protected void onFailure(int i, Object o) {
                LogUtils.log("小部件， 当前时辰数据请求失败。");
                // 另行加载会员内容数据
                getTrendVipByDay(year, month, day, inputEntity, listener);
            }
        });
    }

    // 运势数据
    private void trend(JZWidgetLargeModel inputEntity, ResultCallback<JZWidgetLargeModel> listener) {

        // The time is captured once before the request. The date text, the trend slot and the
        // values later sent to NOW all use this moment.
        Calendar tempCalendar = Calendar.getInstance();
        int tempYear = tempCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        int tempMonth = tempCalendar.get(Calendar.MONTH) + 1;
        int tempDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
        int tempHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
        int tempMinute = tempCalendar.get(Calendar.MINUTE);

        // Index 0 is empty because DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        final String[] weeks = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        HttpClient.request(RequestBuilder.buildRequest(ApiUrls.TREND, null), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                ThreadUtils.run(() -> {
                    try {
                        Gson gson = new Gson();
                        LinkedHashMap<String, LinkedHashMap<String, TrendEntity>> trendMap = gson.fromJson(data, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, TrendEntity>>>() {
                        }.getType());

                        int curTempSlot = (tempCalendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;

                        // Today's key in yyyy-MM-dd form selects that day's slot map from the
                        // response.
                        String key = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tempCalendar.getTimeInMillis());

                        // The cast holds because Gson builds LinkedHashMap values for this
                        // TypeToken, and LinkedHashMap extends HashMap.
                        HashMap<String, TrendEntity> trendEntityHashMap = (HashMap<String, TrendEntity>) trendMap.get(key);

                        TrendEntity curTrendEntity = null;
                        TrendEntity dayTrendEntity = null;
                        if (trendEntityHashMap != null) {
                            curTrendEntity = trendEntityHashMap.get(String.valueOf(curTempSlot));

                            // Key -1 carries the whole-day entry, which supplies day_name.
                            dayTrendEntity = trendEntityHashMap.get(String.valueOf(-1));
                        }

                        JZWidgetLargeModel model = new JZWidgetLargeModel();

                        // model aliases inputEntity, so any fields set before an exception stay on
                        // the object that the catch block passes to weather().
                        if (inputEntity != null) {
                            model = inputEntity;
                        }

                        if (curTrendEntity != null) {
                            model.bad = curTrendEntity.getBad();
                            model.good = curTrendEntity.getGood();
                            model.bazi_d = curTrendEntity.getBazi_d();
                            model.luck = curTrendEntity.getLuck();
                            model.info = curTrendEntity.getInfo();
                        }

                        // 日期信息实体
                        if (dayTrendEntity != null) {
                            model.day_name = dayTrendEntity.getDay_name();
                        }

                        // For example, month 3, day 5 and DAY_OF_WEEK 3 give "3 月 5 日 周二".
                        model.date_str = tempMonth + " 月 " + tempDay + " 日 " + weeks[tempCalendar.get(Calendar.DAY_OF_WEEK)];

                        // 顶部列表信息
                        List<JZWidgetNavModel> navList = new ArrayList<>();
                        LinkedHashMap<String, LinkedHashMap<String, TrendEntity>> tempMap = trendMap;
                        // Every date key gets a nav entry. When its -1 entry is missing, only key
                        // is set.
                        for (Map.Entry entry : tempMap.entrySet()) {
                            JZWidgetNavModel modelChild = new JZWidgetNavModel();
                            modelChild.key = (String) entry.getKey();
                            LinkedHashMap<String, TrendEntity> entry1 = (LinkedHashMap<String, TrendEntity>) entry.getValue();
                            if (entry1 != null) {
                                TrendEntity entity = entry1.get("-1");
                                if (entity != null) {

                                    modelChild.luck = entity.getLuck_id();
                                    modelChild.good = entity.getGood();
                                    modelChild.bad = entity.getBad();
                                    modelChild.lunar = entity.getLunar();
                                    modelChild.weekday = entity.getWeekday();

                                    if (!TextUtils.isEmpty(entity.getBazi())) {
                                        String[] baziArray = entity.getBazi().split(" ");

                                        // Only a bazi string with exactly three space-separated
                                        // parts yields a value, taken from the third part.
                                        if (baziArray.length == 3) {
                                            modelChild.bazi = baziArray[2];
                                        }
                                    }

                                    if (!TextUtils.isEmpty(entity.getDate())) {
                                        String[] dateArray = entity.getDate().split("-");
                                        if (dateArray.length == 3) {
                                            // parseInt drops the leading zero, so a date ending in
                                            // -05 gives day "5". A non-numeric part throws and
                                            // sends the flow to the catch block.
                                            modelChild.day = String.valueOf(Integer.parseInt(dateArray[2]));
                                        }
                                    }
                                }
                            }
                            navList.add(modelChild);
                        }
                        model.navList = navList;

                        weather(tempYear, tempMonth, tempDay, tempHour, tempMinute, model, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("小部件 运势数数据出错");

                        // 运势数出错了，继续去查数据
                        weather(tempYear, tempMonth, tempDay, tempHour, tempMinute, inputEntity, listener);
                    }
                });
            }

            @Override
            protected void onFailure(int i, Object o) {
                // On failure nothing from trend is applied, and the untouched input moves on so
                // the chain still reaches the listener.
                LogUtils.log("小部件， 运势数据请求失败。");
                // 运势数出错了，继续去查数据
                weather(tempYear, tempMonth, tempDay, tempHour, tempMinute, inputEntity, listener);
            }
        });
    }


    // 天气数据
    private void weather(int year, int month, int day, int hour, int minute, JZWidgetLargeModel inputEntity, ResultCallback<JZWidgetLargeModel> listener) {

        HttpClient.request(RequestBuilder.buildRequest(ApiUrls.WEATHER, null), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                ThreadUtils.run(() -> {
                    try {

                        JZWidgetLargeModel model = new JZWidgetLargeModel();

                        if (inputEntity != null) {
                            model = inputEntity;
                        }

                        Gson gson = new Gson();
                        // The weather response is keyed like trend: by date, then by slot, with -1
                        // for the whole day.
                        HashMap<String, HashMap<String, WeatherEntity>> weatherMap = gson.fromJson(data, new TypeToken<HashMap<String, HashMap<String, WeatherEntity>>>() {
                        }.getType());

                        Calendar calendar = Calendar.getInstance();

                        // The slot is recomputed from the current time, so it can differ from
                        // trend's slot if the hour changed between requests.
                        int curTempSlot = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;
                        String key = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTimeInMillis());
                        HashMap<String, WeatherEntity> tempWeatherMap = weatherMap.get(key);
                        WeatherEntity weatherEntity = null;
                        if (tempWeatherMap != null) {
                            weatherEntity = tempWeatherMap.get(String.valueOf(curTempSlot));
                        }
                        if (weatherEntity != null) {
                            model.weather_icon_url = weatherEntity.getIcon_url();
                            model.weather_temperature = weatherEntity.temperature;
                        }

                        // 顶部列表信息
                        List<JZWidgetNavModel> navList = model.navList;
                        // navList is still null when trend() failed before assigning it, and then
                        // this loop is skipped.
                        if (navList != null) {
                            for (JZWidgetNavModel modelChild : navList) {
                                HashMap<String, WeatherEntity> tempMap = weatherMap.get(modelChild.key);
                                if (tempMap == null) {
                                    continue;
                                }

                                WeatherEntity entity = tempMap.get("-1");
                                if (entity == null) {
                                    continue;
                                }
                                // Dates without a weather entry or a -1 entry keep icon_url2 null.
                                modelChild.icon_url2 = entity.icon_url2;
                            }
                        }
                        now(year, month, day, hour, minute, model, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("小部件 天气数数据出错");
                        // 天气数出错了，继续去查数据
                        now(year, month, day, hour, minute, inputEntity, listener);
                    }
                });
            }

            @Override
            protected void onFailure(int i, Object o) {
                LogUtils.log("小部件， 天气数据请求失败。");
                // 天气数出错了，继续去查数据
                now(year, month, day, hour, minute, inputEntity, listener);
            }
        });
    }

    public void data(Context context, ResultCallback<JZWidgetLargeModel> listener) {

        // A null normalModel ends the flow by passing null to the listener, and no other request
        // is made.
        JZWidgetNormalModel m = new JZWidgetNormalModel();

        m.schedule(context, normalModel -> {
            JZWidgetLargeModel model = new JZWidgetLargeModel();

            if (normalModel != null) {
                if (normalModel.list != null && normalModel.list.size() > 0) {
                    model.cardModel = normalModel.list.get(0);
                }
            }

            if (normalModel == null) {
                listener.onResult(null);
            } else {
                trend(model, listener);
            }

        });
    }

    /**
     * Represents one day in the top row. key is the trend response's date key, day is the day of
     * month without a leading zero, luck is the day's luck_id, bazi is the third part of its bazi
     * string and icon_url2 is the day's weather icon.
     */
    public static class JZWidgetNavModel {
        public String key;
        public String lunar;
        public String weekday;
        public String day;
        public String bazi;
        public float good;
        public float bad;
        public int luck;
        public String icon_url2;
    }
}
