/*
 * Builds a list of up to four text cards for a widget by chaining up to four asynchronous
 * requests, in this order: the user's schedule, a per-day trend feed, a hot-search headline and a
 * card collection. One JZWidgetNormalModel is passed from stage to stage, and each stage appends
 * cards to its list. The next request is made only while the list holds fewer than four cards;
 * otherwise the stage hands the model to the listener. The schedule stage passes null instead of
 * its partial model when its parse throws, and the trend stage does the same when its request
 * fails, so later stages then start from an empty model. Response handling runs inside
 * ThreadUtils.execute.
 */
package com.melsarel.calendar.widget.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.common.callback.ResultListener;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Its methods never read or fill this instance's own list. Each run builds a fresh model and
 * passes it along the chain, so one instance can start several runs.
 */
public class JZWidgetNormalModel extends JZWidgetSmallModel {

    /**
     * Cards in display order. Every stage checks the size before adding, so the stages never push
     * it past four.
     */
    public List<JZWidgetNormalCardModel> list = new ArrayList<>();

    /**
     * 日程数据获取
     */
    public void schedule(final Context context, final ResultListener<JZWidgetNormalModel> listener) {
        // Without a token the schedule request is skipped and the chain starts at the trend stage
        // with a null model.
        if (TextUtils.isEmpty(UserUtils.getToken(context))) {
            getTrendVipByDay(context, null, listener);
            return;
        }
        //获取日程
        Request appRequest = RequestBuilder.get(ApiUrls.SCHEDULE, null);
        HttpClient.request(appRequest, new HttpCallback<String>() {
            @Override
            protected void onSuccess(final String response, final int statusCode) {
                // Parsing, filtering and the call that starts the next request all run inside this
                // task, not in the HTTP callback itself.
                ThreadUtils.execute(() -> {
                    try {
                        // Expected shape: a day key "yyyy-MM-dd" maps to slot keys, and each slot
                        // key maps to a list of schedule entries.
                        Map<String, HashMap<String, ArrayList<ScheduleEntity>>> retMap =
                                new Gson().fromJson(response, new TypeToken<HashMap<String, HashMap<String, ArrayList<ScheduleEntity>>>>() {
                                }.getType());
                        JZWidgetNormalModel entity = new JZWidgetNormalModel();
                        Calendar calendar = Calendar.getInstance();
                        // Splits the day into two-hour slots numbered 0 to 12. For example, 14:30
                        // gives (14+1)/2 = 7, 00:xx gives 0 and 23:xx gives 12.
                        int start = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // The key uses the device's default time zone, so "today" is the local
                        // calendar date.
                        String key_time = formatter.format(calendar.getTimeInMillis());
                        // Null when the response has no entry for today. The model then stays
                        // empty and moves on to the trend stage.
                        HashMap<String, ArrayList<ScheduleEntity>> retList = retMap.get(key_time);
                        if (retList != null) {
                            // Key "-1" holds all-day entries. They are added before the current
                            // slot's timed entries, so they take the first places.
                            ArrayList<ScheduleEntity> fullDayItem = retList.get("-1");
                            if (fullDayItem != null && fullDayItem.size() > 0) {
                                for (ScheduleEntity item : fullDayItem) {
                                    // Entries with status 2, 3 or 5 are skipped before the cap
                                    // check, so they never use up one of the four places.
                                    if (item.getStatus() == 3 || item.getStatus() == 2 || item.getStatus() == 5) {
                                        continue;
                                    }
                                    if (entity.list.size() >= 4) {
                                        break;
                                    }
                                    JZWidgetNormalCardModel model = new JZWidgetNormalCardModel();
                                    // The background depends on whether the user wrote the entry.
                                    // Status 100 then overrides it in the switch below.
                                    if (item.isIs_author()) {
                                        model.bg_color = "#FFF08B";
                                    } else {
                                        model.bg_color = "#FFC7C7";
                                    }
                                    switch (item.getStatus()) {
                                        case 100:
                                            model.bg_color = "#FFF661";
                                            break;
                                        case 2:
                                            break;
                                        case 3:
                                            model.bg_color = "#E0E0E0";
                                            break;
                                    }
                                    // Falls back to the info text when there is no title. An entry
                                    // with neither is dropped by the empty check below.
                                    if (TextUtils.isEmpty(item.getTitle())) {
                                        model.left_text = item.getInfo();
                                    } else {
                                        model.left_text = item.getTitle();
                                    }
                                    model.right_text = "全天";
                                    if (!TextUtils.isEmpty(model.left_text)) {
                                        entity.list.add(model);
                                    }
                                }
                            }
                            // Only the current slot is read here. Earlier and later slots of today
                            // are not shown by this stage.
                            ArrayList<ScheduleEntity> timeDayItem = retList.get(String.valueOf(start));
                            if (timeDayItem != null && timeDayItem.size() > 0) {
                                for (ScheduleEntity item : timeDayItem) {
                                    if (item.getStatus() == 3 || item.getStatus() == 2 || item.getStatus() == 5) {
                                        continue;
                                    }
                                    if (entity.list.size() >= 4) {
                                        break;
                                    }
                                    JZWidgetNormalCardModel model = new JZWidgetNormalCardModel();
                                    model.bg_color = item.getBack_color();
                                    if (item.isIs_author()) {
                                        model.bg_color = "#FFE7A1";
                                    } else {
                                        model.bg_color = "#FFC7C7";
                                    }
                                    switch (item.getStatus()) {
                                        case 100:
                                            model.bg_color = "#FFF661";
                                            break;
                                        case 2:
                                            break;
                                        case 3:
                                            model.bg_color = "#E0E0E0";
                                            break;
                                    }
                                    if (TextUtils.isEmpty(item.getTitle())) {
                                        model.left_text = item.getInfo();
                                    } else {
                                        model.left_text = item.getTitle();
                                    }
                                    // Timed entries show their clock value on the right, where
                                    // all-day entries show the fixed all-day label.
                                    model.right_text = item.getClock();
                                    if (!TextUtils.isEmpty(model.left_text)) {
                                        entity.list.add(model);
                                    }
                                }
                            }
                        }
                        // Four cards ends the chain here. With fewer, the partial model is handed
                        // to the trend stage to be topped up.
                        if (entity.list.size() < 4) {
                            getTrendVipByDay(context, entity, listener);
                        } else {
                            listener.onResult(entity);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                        // Any parse or data error drops the cards gathered so far, and the trend
                        // stage starts from a fresh model.
                        getTrendVipByDay(context, null, listener);
                    }
                });

            }

            @Override
            protected void onFailure(final int statusCode, final Object response) {
                LogUtils.d("小部件: 获取日程数据失败。");
                // A failed schedule request falls through to the trend stage with no cards.
                getTrendVipByDay(context, null, listener);
            }
        });
    }

    /**
     * 会员每天更新的数据
     */
    private void getTrendVipByDay(final Context context, final JZWidgetNormalModel inputEntity,
                                  final ResultListener<JZWidgetNormalModel> listener) {
        // The date and slot are taken when the request is built, not when the response arrives. So
        // a response that comes back after a slot boundary still uses the slot that was current at
        // request time.
        Calendar startTime = Calendar.getInstance();
        int year = startTime.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to send January as 1.
        int month = startTime.get(Calendar.MONTH) + 1;
        int day = startTime.get(Calendar.DAY_OF_MONTH);
        // Same two-hour slot formula as in the schedule stage. For example, 09:10 gives (9+1)/2 =
        // 5.
        int baziInt = (startTime.get(Calendar.HOUR_OF_DAY) + 1) / 2;
        Map<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        params.put("timezone", AppConfig.getInstance().getTimezone());
        Request appRequest = RequestBuilder.post(ApiUrls.TREND_VIP, params);
        HttpClient.request(appRequest, new HttpCallback<String>() {
            @Override
            protected void onSuccess(final String response, int statusCode) {
                ThreadUtils.execute(() -> {
                    // A null input, from a skipped or failed schedule stage, becomes an empty
                    // model.
                    JZWidgetNormalModel inputModel = inputEntity;
                    if (inputEntity == null) {
                        inputModel = new JZWidgetNormalModel();
                    }
                    if (inputModel.list.size() < 4) {
                        try {
                            // The response maps a slot number as a string to that slot's trend
                            // data. Only the current slot's entry is used.
                            Map<String, JZVIpEntity> resultMap =
                                    new Gson().fromJson(response,
                                            new TypeToken<Map<String, JZVIpEntity>>() {}.getType());
                            JZVIpEntity entity = resultMap.get(String.valueOf(baziInt));
                            if (entity != null) {
                                // Items are appended in response order until four cards exist.
                                // Unlike the other stages, there is no empty-text check here. A
                                // null msg_box or a parse error is caught below, and any cards
                                // added before it are kept.
                                for (JZVIpEntity.TrendVipContent item : entity.msg_box) {
                                    if (inputModel.list.size() >= 4) {
                                        break;
                                    }
                                    //数据填充
                                    JZWidgetNormalCardModel model =
                                            new JZWidgetNormalCardModel();
                                    model.bg_color = item.color;
                                    model.left_text = item.title;
                                    // Set to the same black that the card field already defaults
                                    // to.
                                    model.left_text_color = "#000000";
                                    model.right_text = "";
                                    inputModel.list.add(model);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                        // The hot-search stage is reached whether or not parsing succeeded,
                        // carrying whatever cards exist.
                        weiboNews(context, inputModel, listener);
                    } else {
                        listener.onResult(inputModel);
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, Object response) {
                // A failed trend request sends null onward, so cards from the schedule stage are
                // not carried past this point.
                JZWidgetNormalModel entity = null;
                weiboNews(context, entity, listener);
            }
        });
    }

    /*
     微博热搜
     */
    private void weiboNews(final Context context, final JZWidgetNormalModel inputEntity,
                           final ResultListener<JZWidgetNormalModel> listener) {
        Request appRequest = RequestBuilder.get(ApiUrls.WEIBO_NEWS, null);
        HttpClient.request(appRequest, new HttpCallback<String>() {
            @Override
            protected void onSuccess(String response, int statusCode) {
                ThreadUtils.execute(() -> {
                    try {
                        JZWidgetNormalModel inputModel = inputEntity;
                        // A fresh model is created every time but used only when no model was
                        // passed in.
                        JZWidgetNormalModel entity = new JZWidgetNormalModel();
                        if (inputModel == null) {
                            inputModel = entity;
                        }
                        if (inputModel.list.size() < 4) {
                            // Only the first element's "text" is used, so this stage adds at most
                            // one card. An empty array makes getJSONObject(0) throw JSONException,
                            // which is handled below.
                            JSONArray array = new JSONArray(response);
                            String text = array.getJSONObject(0).optString("text");
                            JZWidgetNormalCardModel model = new JZWidgetNormalCardModel();
                            model.bg_color = "#ffd38d";
                            model.left_text = text;
                            model.left_text_color = "#000000";
                            model.right_text = "";
                            if (!TextUtils.isEmpty(model.left_text)) {
                                inputModel.list.add(model);
                            }
                        }
                        // Checked again after the possible append, because the headline may have
                        // been the fourth card.
                        if (inputModel.list.size() < 4) {
                            //合集
                            cardList(inputModel, listener);
                        } else {
                            listener.onResult(inputModel);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e.getMessage());
                        // Passes the original input onward, so a null input stays null here rather
                        // than becoming the fresh model.
                        cardList(inputEntity, listener);
                    }
                });

            }

            @Override
            protected void onFailure(int statusCode, Object response) {
                LogUtils.d("小部件: 热搜数据失败。");
                // A failed headline request moves on to the card-collection stage with the input
                // unchanged.
                cardList(inputEntity, listener);

            }
        });

    }

    /**
     * 合集
     */
    private void cardList(final JZWidgetNormalModel inputEntity,
                          final ResultListener<JZWidgetNormalModel> listener) {
        // Last stage: every path below ends by calling the listener instead of another request.
        Request appRequest = RequestBuilder.get(ApiUrls.CARD_LIST, null);
        HttpClient.request(appRequest, new HttpCallback<String>() {
            @Override
            protected void onSuccess(String response, int statusCode) {
                ThreadUtils.execute(() -> {
                    try {
                        JZWidgetNormalModel inputModel = inputEntity;
                        JZWidgetNormalModel entity = new JZWidgetNormalModel();
                        if (inputModel == null) {
                            inputModel = entity;
                        }
                        // LinkedHashMap keeps the days in response order. The later-days loop
                        // below relies on that order, because it does not sort the keys.
                        Map<String, LinkedHashMap<String, ArrayList<CardListModule>>> retMap =
                                new Gson().fromJson(response, new TypeToken<LinkedHashMap<String, LinkedHashMap<String,
                                        ArrayList<CardListModule>>>>() {}.getType());
                        Calendar calendar = Calendar.getInstance();
                        // Same slot formula and day key as the schedule stage, computed when the
                        // response is handled.
                        int start = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        String key_time = formatter.format(calendar.getTimeInMillis());
                        Map<String, ArrayList<CardListModule>> retList = retMap.get(key_time);
                        if (retList != null) {
                            // Order of filling here is the current slot, then full-day "-1", then
                            // the later slots through 12.
                            ArrayList<CardListModule> timeDayItem = retList.get(String.valueOf(start));
                            //初始数据
                            if (timeDayItem != null && timeDayItem.size() > 0) {
                                // A module without a text object leaves left_text null and is
                                // dropped by the empty check. One with text but no color sets
                                // left_text_color to that missing value instead of keeping the
                                // default black.
                                for (final CardListModule item : timeDayItem) {
                                    if (inputModel.list.size() >= 4) {
                                        break;
                                    }
                                    JZWidgetNormalCardModel model = new JZWidgetNormalCardModel();
                                    model.bg_color = item.getBackground_color();
                                    if (item.getText() != null) {
                                        model.left_text = item.getText().getValue();
                                        model.left_text_color = item.getText().getColor();
                                    }
                                    model.right_text = "";
                                    if (!TextUtils.isEmpty(model.left_text)) {
                                        inputModel.list.add(model);
                                    }
                                }
                            }
                            ArrayList<CardListModule> fullDayItem = retList.get("-1");
                            if (fullDayItem != null && fullDayItem.size() > 0) {
                                for (final CardListModule item : fullDayItem) {
                                    if (inputModel.list.size() >= 4) {
                                        break;
                                    }
                                    JZWidgetNormalCardModel model = new JZWidgetNormalCardModel();
                                    model.bg_color = item.getBackground_color();
                                    if (item.getText() != null) {
                                        model.left_text = item.getText().getValue();
                                        model.left_text_color = item.getText().getColor();
                                    }
                                    model.right_text = "";
                                    if (!TextUtils.isEmpty(model.left_text)) {
                                        inputModel.list.add(model);
                                    }
                                }
                            }
                            //向下取点
                            if (inputModel.list.size() < 4) {
                                HOUR_FOR:
                                for (int i = start + 1; i < 13; i++) {
                                    LogUtils.d("小部件： " + i);
                                    ArrayList<CardListModule> timeDay = retList.get(String.valueOf(i));
                                    if (timeDay != null && timeDay.size() > 0) {
                                        for (final CardListModule item : timeDay) {
                                            if (inputModel.list.size() >= 4) {
                                                // The labeled break leaves both the item loop and
                                                // the slot loop as soon as four cards exist.
                                                break HOUR_FOR;
                                            }
                                            JZWidgetNormalCardModel model = new JZWidgetNormalCardModel();
                                            model.bg_color = item.getBackground_color();
                                            if (item.getText() != null) {
                                                model.left_text = item.getText().getValue();
                                                model.left_text_color = item.getText().getColor();
                                            }
                                            model.right_text = "";
                                            if (!TextUtils.isEmpty(model.left_text)) {
                                                inputModel.list.add(model);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //向前取时日
                        if (inputModel.list.size() < 4) {
                            Set<Map.Entry<String, LinkedHashMap<String, ArrayList<CardListModule>>>> entrySet =
                                    retMap.entrySet();
                            OUT_FOR:
                            for (Map.Entry<String, LinkedHashMap<String, ArrayList<CardListModule>>> item : entrySet) {
                                try {
                                    // A key that is not a "yyyy-MM-dd" date throws ParseException
                                    // and only that day is skipped.
                                    Date retDate = formatter.parse(item.getKey());
                                    LinkedHashMap<String, ArrayList<CardListModule>> dayItem = item.getValue();
                                    // The parsed key is midnight of that day and is compared with
                                    // the current time. Today's key (midnight is earlier than now)
                                    // and past days are therefore excluded, and only later days
                                    // qualify, in response order.
                                    if (retDate != null && retDate.getTime() > calendar.getTimeInMillis()) {
                                        //最近的所有时日初始数据
                                        for (int i = -1; i < 13; i++) {
                                            LogUtils.d("小部件, 其他日： " + i);
                                            ArrayList<CardListModule> timeDay = dayItem.get(String.valueOf(i));
                                            if (timeDay != null && timeDay.size() > 0) {
                                                for (final CardListModule model : timeDay) {
                                                    if (inputModel.list.size() >= 4) {
                                                        // Reaching four cards stops the scan over all
                                                        // remaining days, not just the current one.
                                                        break OUT_FOR;
                                                    }
                                                    JZWidgetNormalCardModel cardModel = new JZWidgetNormalCardModel();
                                                    cardModel.bg_color = model.getBackground_color();
                                                    if (model.getText() != null) {
                                                        cardModel.left_text = model.getText().getValue();
                                                        cardModel.left_text_color = model.getText().getColor();
                                                    }
                                                    cardModel.right_text = "";
                                                    if (!TextUtils.isEmpty(cardModel.left_text)) {
                                                        inputModel.list.add(cardModel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                        }
                        // The result is delivered even with fewer than four cards, and can be an
                        // empty list.
                        listener.onResult(inputModel);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the input was not null, it is the same object as inputModel. Any
                        // cards appended before the exception are therefore still in the delivered
                        // model. A null input is delivered as null.
                        listener.onResult(inputEntity);
                    }
                });

            }

            @Override
            protected void onFailure(int statusCode, Object response) {
                LogUtils.d("小部件： 卡片数据获取失败。");
                // A failed collection request delivers the input unchanged, which can be null.
                listener.onResult(inputEntity);
            }
        });
    }

    /**
     * Mutable holder for one card's texts and colors. The colors set in this class are "#RRGGBB"
     * strings, while others come straight from server fields.
     */
    public static class JZWidgetNormalCardModel {
        public String left_text;

        /**
         * Cards whose source supplies no text color keep this black default.
         */
        public String left_text_color = "#000000";

        public String bg_color;

        /**
         * Holds the all-day label or a clock value for schedule cards, and is an empty string for
         * every other card source here.
         */
        public String right_text;
    }
}
