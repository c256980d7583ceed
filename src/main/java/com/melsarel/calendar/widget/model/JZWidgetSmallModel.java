/*
 * Builds the small widget's data by chaining four HTTP requests in a fixed order: weather, then
 * trend, then now, then getTrendVipByDay, which hands the result to the listener. One
 * JZWidgetSmallModel is created when the weather response parses and is passed down the chain, and
 * each step copies its own fields onto it before calling the next. A failed request or a parse
 * error does not stop the chain; the step passes on the entity it received, which can be null.
 * Later steps then either create a fresh instance or pass null through, so the listener may
 * receive null.
 */
package com.melsarel.calendar.widget.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.home.NowModule;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JZWidgetSmallModel {
    /**
     * Set by weather() from today's entry for the current two-hour slot; stays null and 0 when
     * that entry is missing.
     */
    public String weather_icon_url;
    public double weather_temperature;

    /**
     * Whole-day values, copied by trend() from the entry under key "-1" in today's map.
     */
    public float all_day_good;
    public float all_day_bad;
    public String day_name;
    public int all_day_luck_id;

    /**
     * Values for the current two-hour slot, copied by trend() from the entry keyed by the slot
     * number.
     */
    public float bad;
    public float good;
    public String info;
    public String bazi_d;
    public String luck;

    /**
     * Copied by getTrendVipByDay() from the VIP entry for the slot in effect when that response is
     * handled.
     */
    public float bad_vip;
    public float good_vip;

    /**
     * Set by now() from NowModule, only when that request succeeds with a non-null body.
     */
    public String day_img;
    public String weekday;

    /**
     * The instance this is called on only starts the chain: its own fields are never written, and
     * the result arrives as a separate instance through the listener.
     */
    public void weather(ResultCallback<JZWidgetSmallModel> listener) {
        String url = RequestBuilder.buildUrl(ApiUrls.WEATHER, null);
        HttpClient.request(url, new HttpCallback<String>() {
            @Override
            protected void onSuccess(final String result, int code) {
                ThreadUtils.execute(() -> {
                    try {
                        // Expected shape is date string to slot string to WeatherEntity; a null
                        // map or malformed JSON throws inside the try and leads to trend(null).
                        HashMap<String, HashMap<String, WeatherEntity>> map = new Gson().fromJson(result, new TypeToken<HashMap<String, HashMap<String, WeatherEntity>>>() {
                        }.getType());
                        JZWidgetSmallModel entity = new JZWidgetSmallModel();
                        Calendar calendar = Calendar.getInstance();
                        // Two-hour slot key (hour + 1) / 2: 00:xx gives "0", 01:xx and 02:xx give
                        // "1", 13:xx gives "7", 23:xx gives "12".
                        String key = String.valueOf((calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2);
                        // Today's date as yyyy-MM-dd selects the day's inner map; with no entry
                        // for today the weather fields stay unset but the chain continues.
                        HashMap<String, WeatherEntity> hashMap = map.get(new SimpleDateFormat("yyyy-MM-dd",
                                Locale.CHINA).format(calendar.getTimeInMillis()));
                        WeatherEntity weatherEntity = hashMap != null ? hashMap.get(key) : null;
                        if (weatherEntity != null) {
                            entity.weather_icon_url = weatherEntity.getIcon_url();
                            entity.weather_temperature = weatherEntity.temperature;
                        }
                        trend(entity, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("小部件 天气数数据出错");
                        // The entity built so far is dropped, so trend() starts from a new
                        // instance.
                        trend(null, listener);
                    }
                });
            }

            @Override
            protected void onFailure(int code, Object msg) {
                LogUtils.log("小部件， 天气数据请求失败。" + code + "\t" + msg.toString());
                trend(null, listener);
            }
        });
    }

    private void trend(JZWidgetSmallModel inputEntity, ResultCallback<JZWidgetSmallModel> listener) {
        // The time is read once, before the request, and captured for both the slot lookup in
        // onSuccess and the query sent by now(), so a slow response still uses the request-time
        // slot.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        String url = RequestBuilder.buildUrl(ApiUrls.TREND, null);
        HttpClient.request(url, new HttpCallback<String>() {
            @Override
            protected void onSuccess(String json, int code) {
                ThreadUtils.execute(() -> {
                    try {
                        Gson gson = new Gson();
                        HashMap<String, HashMap<String, TrendEntity>> map = gson.fromJson(json, new TypeToken<HashMap<String, HashMap<String, TrendEntity>>>() {
                        }.getType());
                        // Same slot formula as weather(), applied to the captured request-time
                        // calendar.
                        int i = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;
                        HashMap<String, TrendEntity> hashMap = map.get(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTimeInMillis()));
                        TrendEntity trendEntity = hashMap != null ? hashMap.get(String.valueOf(i)) : null;
                        TrendEntity trendDayEntity = hashMap != null ? hashMap.get(String.valueOf(-1)) : null;
                        JZWidgetSmallModel entity = new JZWidgetSmallModel();
                        // Reusing the weather step's instance keeps its weather fields; a fresh
                        // one would lose them.
                        if (inputEntity != null) {
                            entity = inputEntity;
                        }
                        if (trendEntity != null) {
                            entity.bad = trendEntity.getBad();
                            entity.good = trendEntity.getGood();
                            entity.bazi_d = trendEntity.getBazi_d();
                            entity.luck = trendEntity.getLuck();
                            entity.info = trendEntity.getInfo();
                        }
                        if (trendDayEntity != null) {
                            entity.day_name = trendDayEntity.getDay_name();
                            entity.all_day_bad = trendDayEntity.getBad();
                            entity.all_day_good = trendDayEntity.getGood();
                            entity.all_day_luck_id = trendDayEntity.getLuck_id();
                            LogUtils.log("小部件： " + entity.all_day_luck_id + '\t' + entity.all_day_good + '\t' + entity.all_day_bad);
                        }
                        now(year, month, day, hour, minute, entity, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("小部件 运势数数据出错");
                        // Passes on inputEntity, which may be null, so now() builds a fresh
                        // instance if it succeeds.
                        now(year, month, day, hour, minute, inputEntity, listener);
                    }
                });
            }

            @Override
            protected void onFailure(int code, Object msg) {
                LogUtils.log("小部件， 运势数据请求失败。");
                now(year, month, day, hour, minute, inputEntity, listener);
            }
        });
    }

    /**
     * Sends the captured date and time as query parameters; the callback is typed NowModule, so
     * the body arrives already converted.
     */
    private void now(int year, int month, int day, int hour, int minute, JZWidgetSmallModel inputEntity, ResultCallback<JZWidgetSmallModel> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("hour", hour);
        map.put("minute", minute);
        String url = RequestBuilder.buildQueryUrl(ApiUrls.NOW, map);
        HttpClient.request(url, new HttpCallback<NowModule>() {
            @Override
            protected void onSuccess(NowModule result, int code) {
                ThreadUtils.execute(() -> {
                    JZWidgetSmallModel entity = new JZWidgetSmallModel();
                    if (inputEntity != null) {
                        entity = inputEntity;
                    }
                    // A null body keeps the entity but leaves day_img and weekday unset.
                    if (result != null) {
                        entity.day_img = result.getDay_img();
                        entity.weekday = result.getWeekday();
                    }
                    getTrendVipByDay(year, month, day, entity, listener);
                });
            }

            @Override
            protected void onFailure(int code, Object msg) {
                LogUtils.log("小部件， 当前时辰数据请求失败。");
                getTrendVipByDay(year, month, day, inputEntity, listener);
            }
        });
    }

    /**
     * Last step of the chain: requests the day's VIP values with the timezone from AppConfig, then
     * calls listener.onResult on every path.
     */
    private void getTrendVipByDay(int year, int month, int day, JZWidgetSmallModel inputEntity, ResultCallback<JZWidgetSmallModel> listener) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("year", year);
        paramsMap.put("month", month);
        paramsMap.put("day", day);
        paramsMap.put("timezone", AppConfig.getInstance().getTimezone());
        String url = RequestBuilder.buildQueryUrl(ApiUrls.TREND_VIP, paramsMap);
        HttpClient.request(url, new HttpCallback<String>() {
            @Override
            protected void onSuccess(final String result, int code) {
                ThreadUtils.execute(() -> {
                    // Only a 200 with a non-empty body is parsed; anything else falls through to
                    // onResult(inputEntity) below.
                    if (code == 200 && !TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        Map<String, JZVIpEntity> entityMap = null;
                        try {
                            // A parse error is caught here rather than ending the step, leaving
                            // entityMap null.
                            entityMap = gson.fromJson(result, new TypeToken<Map<String, JZVIpEntity>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("小部件 会员运势数据出错");
                        }
                        JZWidgetSmallModel entity = new JZWidgetSmallModel();
                        if (inputEntity != null) {
                            entity = inputEntity;
                        }
                        if (entityMap != null) {
                            // Unlike trend(), the slot comes from the time this response is
                            // handled, not the request time; at 14:xx the key is "7".
                            Calendar calendar = Calendar.getInstance();
                            String key = String.valueOf((calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2);
                            JZVIpEntity jzvIpEntity = entityMap.get(key);
                            if (jzvIpEntity != null) {
                                entity.good_vip = jzvIpEntity.good;
                                entity.bad_vip = jzvIpEntity.bad;
                                // The return skips the fallback below, so the listener is called
                                // once on this path.
                                listener.onResult(entity);
                                return;
                            }
                        }
                    }
                    // Reached on a non-200 code, an empty body, a parse failure or a missing slot;
                    // inputEntity is delivered as is, so a null input gives null here.
                    listener.onResult(inputEntity);
                });
            }

            @Override
            protected void onFailure(int code, Object errorMsg) {
                LogUtils.log("小部件， 当前时辰数据请求失败。 会员");
                listener.onResult(inputEntity);
            }
        });
    }

}
