/*
 * Reads cached values from the key-value store through KvBiz and turns their JSON text into typed
 * objects with Gson. Each getter asks KvBiz for one numeric kind plus a key and parses only the
 * first row returned. The key is either today's date in yyyy-MM-dd form or a string the caller
 * supplies.
 */
package com.melsarel.calendar.common.database.biz;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.database.entity.home.JZHomeVIPTrendEntity;
import com.melsarel.calendar.common.database.entity.home.News;
import com.melsarel.calendar.common.database.entity.kv.KvEntity;
import com.melsarel.calendar.common.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KvWrapperBiz {
    public static List<News> getWeiboNews() {
        UserUtils.check();
        // The key is the current day by the device clock, so data stored under any other day is
        // not found and the method returns null.
        String queryTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTimeInMillis());
        List<KvEntity> list = KvBiz.get(1, queryTime);
        if (list != null && list.size() > 0) {
            String value = list.get(0).getValue();
            return new Gson().fromJson(value, new TypeToken<ArrayList<News>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Unlike the other two getters, this one skips UserUtils.check and keys on the caller's string
     * instead of the date.
     */
    public static Map<String, JZHomeVIPTrendEntity> getTrendVip(String otherKey) {
        List<KvEntity> list = KvBiz.getByOtherKey(2, otherKey);
        if (list != null && list.size() > 0) {
            String value = list.get(0).getValue();
            return new Gson().fromJson(value, new TypeToken<HashMap<String, JZHomeVIPTrendEntity>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 获取最新的卡片信息
     */
    public static Map<String, Map<String, ArrayList<CardListModule>>> getCard() {
        //时间 天
        String queryTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTimeInMillis());
        List<KvEntity> list = KvBiz.get(0, queryTime);
        if (list != null && list.size() > 0) {
            String value = list.get(0).getValue();
            Map<String, Map<String, ArrayList<CardListModule>>> cardList = new Gson().fromJson(value, new TypeToken<HashMap<String, HashMap<String, ArrayList<CardListModule>>>>() {
            }.getType());
            // Gson returns null for empty or literal null JSON, and that case becomes an empty
            // map. A null from this method therefore means only that no entry exists for today.
            if (cardList == null) {
                cardList = new HashMap<>();
                return cardList;
            } else {
                return cardList;
            }
        }
        return null;
    }
}
