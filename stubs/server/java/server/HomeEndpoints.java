package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.config.ApiUrls;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend endpoints of the home feed, for the seven days from today (this machine's date):
 * - trend: per day ("-1") and two-hour slot ("0".."12", slot k covering the hours around 2k) the
 *   almanac computed by the Chinese calendar library: date, weekday, lunar date, the year, month
 *   and day pillars, the slot's pillar and clock, its 黄道/黑道 luck and its 宜/忌 as info, good
 *   and bad as their counts;
 * - weather: the forecast of home_weather.json (one entry per day, in turn), each slot's
 *   temperature on the day's curve between its low (before dawn) and high (at 14:00), also in
 *   the text, which the app stores, and its icon twice (icon_url for the feed, icon_url2 for the
 *   large widget's days);
 * - cards: home_cards.json's cards by day offset and slot ("now" = the slot of this hour), less
 *   those the user already received through their request link (/card/receive);
 * - hot news (home_news.json; the headline as title for the feed, as text for the widgets) and the
 *   surprise texts (home_surprise.json).
 * A logged-in user who hid the weather (interest "weather", 天气) or the hot news ("hot", 热搜) in
 * the preferences gets none of them.
 */
public class HomeEndpoints implements StubServer.Endpoints {

    private static final int DAYS = 7;

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.TREND, request -> days(HomeEndpoints::trend));
        server.on(ApiUrls.WEATHER, request -> {
            if (hidden(request, "weather")) {
                return new HashMap<>();
            }
            List<Map<String, Object>> forecast = new Gson().fromJson(request.data("home_weather.json"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            return days((day, slot) -> weather(forecast, day, slot, request));
        });
        server.on(ApiUrls.CARD_LIST, HomeEndpoints::cards);
        server.on("/card/receive", request -> {
            String id = request.param("card_id");
            for (Map<String, Object> card : cardData(request)) {
                if (((Map<?, ?>) card.get("card")).get("card_id").equals(id)) {
                    request.items("card_received").add(card);
                    Map<String, Object> box = new HashMap<>();
                    box.put("ico", "face_1");
                    box.put("text", card.get("reply"));
                    return box;
                }
            }
            return StubServer.Reply.error(404, "没有这张卡片。");
        });
        server.on(ApiUrls.WEIBO_NEWS, request -> {
            List<Map<String, String>> news = new ArrayList<>();
            if (hidden(request, "hot")) {
                return news;
            }
            for (String title : new Gson().<List<String>>fromJson(request.data("home_news.json"), List.class)) {
                Map<String, String> item = new HashMap<>();
                item.put("title", title);
                item.put("text", title);
                news.add(item);
            }
            return news;
        });
        server.on(ApiUrls.SURPRISE_LIST, request -> request.data("home_surprise.json"));
    }

    /** Whether the logged-in user hid this group of home cards in the preferences (interests). */
    private static boolean hidden(StubServer.Request request, String group) {
        if (request.token() == null || request.token().isEmpty()) {
            return false;
        }
        for (Map<String, Object> interest : request.items("interest")) {
            if (interest.get("card_group").equals(group) && Boolean.TRUE.equals(interest.get("hide"))) {
                return true;
            }
        }
        return false;
    }

    interface Row {
        Map<String, Object> of(Calendar day, int slot) throws Exception;
    }

    /** {"yyyy-MM-dd": {"-1": day row, "0".."12": slot rows}} for the coming days. */
    private static Map<String, Map<String, Object>> days(Row row) throws Exception {
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        Calendar day = today();
        for (int i = 0; i < DAYS; i++, day.add(Calendar.DATE, 1)) {
            Map<String, Object> rows = new LinkedHashMap<>();
            for (int slot = -1; slot <= 12; slot++) {
                rows.put(String.valueOf(slot), row.of(day, slot));
            }
            days.put(key(day), rows);
        }
        return days;
    }

    private static Map<String, Object> trend(Calendar day, int slot) {
        Solar solar = Solar.fromYmd(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        Lunar lunar = solar.getLunar();
        Map<String, Object> row = new HashMap<>();
        row.put("id", key(day) + "/" + slot);
        row.put("date", key(day));
        row.put("weekday", solar.getWeekInChinese());
        row.put("lunar", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        row.put("bazi", lunar.getYearInGanZhiByLiChun() + " " + lunar.getMonthInGanZhiExact() + " " + lunar.getDayInGanZhi());
        List<String> yi;
        List<String> ji;
        String luck;
        if (slot == -1) {
            List<String> names = new ArrayList<>(lunar.getFestivals());
            if (!lunar.getJieQi().isEmpty()) {
                names.add(0, lunar.getJieQi());
            }
            row.put("day_name", String.join(" ", names));
            row.put("bazi_t", lunar.getDayGan());
            row.put("bazi_d", lunar.getDayZhi());
            yi = lunar.getDayYi();
            ji = lunar.getDayJi();
            luck = lunar.getDayTianShenLuck();
            row.put("timestamp", day.getTimeInMillis() / 1000);
        } else {
            LunarTime time = lunar.getTimes().get(slot);
            row.put("bazi_t", time.getGan());
            row.put("bazi_d", time.getZhi());
            row.put("clock", time.getMinHm() + "-" + time.getMaxHm());
            yi = time.getYi();
            ji = time.getJi();
            luck = time.getTianShenLuck();
            row.put("timestamp", day.getTimeInMillis() / 1000 + Math.max(0, slot * 2 - 1) * 3600L);
        }
        row.put("luck", luck);
        row.put("luck_id", "吉".equals(luck) ? 1 : 0);
        row.put("info", "宜 " + String.join(" ", first(yi)) + "  忌 " + String.join(" ", first(ji)));
        row.put("good", yi.size());
        row.put("bad", ji.size());
        row.put("good_scale", yi.size() + ji.size());
        row.put("bad_scale", yi.size() + ji.size());
        return row;
    }

    private static List<String> first(List<String> list) {
        return list.subList(0, Math.min(4, list.size()));
    }

    private static Map<String, Object> weather(List<Map<String, Object>> forecast, Calendar day, int slot, StubServer.Request request) {
        long days = (day.getTimeInMillis() - today().getTimeInMillis() + 3_600_000) / 86_400_000;
        Map<String, Object> entry = forecast.get((int) (days % forecast.size()));
        double low = (Double) entry.get("low");
        double high = (Double) entry.get("high");
        Map<String, Object> row = new HashMap<>();
        row.put("weather_id", ((Double) entry.get("id")).intValue());
        row.put("icon_url", request.fileUrl((String) entry.get("icon")));
        row.put("icon_url2", request.fileUrl((String) entry.get("icon")));
        row.put("msgbox_text", entry.get("msgbox"));
        row.put("date", key(day));
        if (slot == -1) {
            row.put("temperature", high);
            row.put("text", entry.get("text") + " " + Math.round(low) + "~" + Math.round(high) + "℃");
            row.put("aqi_text", entry.get("aqi_text"));
            row.put("aqi_color", entry.get("aqi_color"));
            row.put("aqi_msgbox_text", entry.get("aqi_msgbox"));
        } else {
            long temperature = Math.round(low + (high - low) * (1 + Math.cos(2 * Math.PI * (slot * 2 - 14) / 24.0)) / 2);
            row.put("temperature", temperature);
            row.put("text", entry.get("text") + " " + temperature + "℃");
        }
        return row;
    }

    private static Object cards(StubServer.Request request) throws Exception {
        Map<String, Map<String, List<Object>>> days = new HashMap<>();
        List<Map<String, Object>> received = request.items("card_received");
        for (Map<String, Object> entry : cardData(request)) {
            if (received.contains(entry)) {
                continue;
            }
            Calendar day = today();
            day.add(Calendar.DATE, ((Double) entry.get("day")).intValue());
            String hour = "now".equals(entry.get("hour"))
                    ? String.valueOf((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2) : (String) entry.get("hour");
            Map<String, Object> card = new HashMap<>((Map<String, Object>) entry.get("card"));
            card.put("id", card.get("card_id"));
            card.put("timestamp", day.getTimeInMillis() / 1000 + Math.max(0, Integer.parseInt(hour) * 2 - 1) * 3600L);
            days.computeIfAbsent(key(day), k -> new HashMap<>()).computeIfAbsent(hour, k -> new ArrayList<>()).add(card);
        }
        return new Gson().toJson(days).replace("{base}", request.fileUrl("").replace("/files/", ""))
                .replace("{files}", request.fileUrl("").replaceAll("/$", ""));
    }

    private static List<Map<String, Object>> cardData(StubServer.Request request) throws Exception {
        return new Gson().fromJson(request.data("home_cards.json"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static String key(Calendar day) {
        return String.format("%tF", day);
    }
}
