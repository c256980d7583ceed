package server;

import com.melsarel.calendar.common.config.ApiUrls;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend endpoints that the home-screen widgets chain beside the home feed's (weather,
 * trend, hot news, card list) and the schedules:
 * - now: the almanac of the asked moment (year, month, day, hour, minute), computed by the Chinese
 *   calendar library: date, weekday, lunar date, pillars, the two-hour slot's luck and its 宜/忌
 *   counts as good and bad, and the day's image (widget_day.png); a POST, the divination chat's,
 *   also starts a divination request of that moment (DivinationEndpoints.now);
 * - trend VIP: for a member (the payment stand-in's member record, expire_time in the future),
 *   each two-hour slot ("0".."12") of the asked day with its 宜/忌 counts and two messages, 宜 and
 *   忌; for anyone else no slot ({}), so the widgets show no member values.
 */
public class WidgetEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.NOW, request -> {
            int hour = Integer.parseInt(request.param("hour"));
            Lunar lunar = Solar.fromYmdHms(number(request, "year"), number(request, "month"), number(request, "day"),
                    hour, number(request, "minute"), 0).getLunar();
            LunarTime time = lunar.getTimes().get((hour + 1) / 2);
            Map<String, Object> now = new HashMap<>();
            now.put("date", lunar.getSolar().toYmd());
            now.put("weekday", "周" + lunar.getSolar().getWeekInChinese());
            now.put("lunar", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
            now.put("day_name", String.join(" ", lunar.getFestivals()));
            now.put("bazi", lunar.getYearInGanZhiByLiChun() + " " + lunar.getMonthInGanZhiExact() + " " + lunar.getDayInGanZhi() + " " + time.getGanZhi());
            now.put("luck", time.getTianShenLuck());
            now.put("good", time.getYi().size());
            now.put("bad", time.getJi().size());
            now.put("day_img", request.fileUrl("widget_day.png"));
            if ("POST".equals(request.method)) {
                // the divination chat tells this moment: a divination request of it
                now.putAll(DivinationEndpoints.now(request));
            }
            return now;
        });
        server.on(ApiUrls.TREND_VIP, request -> {
            Map<String, Object> slots = new HashMap<>();
            if (!member(request)) {
                return slots;
            }
            Lunar lunar = Solar.fromYmd(number(request, "year"), number(request, "month"), number(request, "day")).getLunar();
            for (int slot = 0; slot <= 12; slot++) {
                LunarTime time = lunar.getTimes().get(slot);
                Map<String, Object> entry = new HashMap<>();
                entry.put("good", time.getYi().size());
                entry.put("bad", time.getJi().size());
                entry.put("good_scale", time.getYi().size() + time.getJi().size());
                entry.put("bad_scale", time.getYi().size() + time.getJi().size());
                entry.put("msg_box", Arrays.asList(message("宜", time.getYi(), "#FFD8F5C8"), message("忌", time.getJi(), "#FFF8D0D0")));
                slots.put(String.valueOf(slot), entry);
            }
            return slots;
        });
    }

    private static Map<String, Object> message(String kind, List<String> items, String color) {
        Map<String, Object> message = new HashMap<>();
        message.put("title", kind + " " + String.join(" ", items.subList(0, Math.min(3, items.size()))));
        message.put("content", kind + " " + String.join(" ", items));
        message.put("color", color);
        message.put("icon", "");
        return message;
    }

    /** Whether the request's user is a member now (the payment stand-in's member record). */
    private static boolean member(StubServer.Request request) {
        for (Map<String, Object> item : new ArrayList<>(request.items("orders"))) {
            Object expire = item.get("expire_time");
            if ("member".equals(item.get("kind")) && expire instanceof Number
                    && ((Number) expire).longValue() * 1000 > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    private static int number(StubServer.Request request, String name) {
        return Integer.parseInt(request.param(name));
    }
}
