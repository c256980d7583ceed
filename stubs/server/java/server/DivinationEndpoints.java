package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsarel.calendar.common.config.ApiUrls;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in backend endpoints of the divination chat and its reports, the wallpapers and the gift
 * card. A divination request keeps the time the app sent (and its true solar time when the place
 * has a longitude), the question written down and the step reached; the report casts the hexagram
 * from that time by the plum-blossom method (lunar year branch, month, day and hour), with names
 * and texts from data/divination.json. A report's locked part is left out until it is paid, which
 * only the payment stand-in's orders tell (PaymentEndpoints.paid). Chats and wallpapers come from the
 * same data file; a gift card's draw is a random number, kept per user and card.
 */
public class DivinationEndpoints implements StubServer.Endpoints {

    private static final Random RANDOM = new Random();
    /** The lines of a report that show while it is locked. */
    private static final int FREE_LINES = 4;

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.SOLAR_TIME, request -> withRequest(request, divination -> {
            Map<?, ?> address = request.params.get("address") instanceof Map ? (Map<?, ?>) request.params.get("address") : new HashMap<>();
            double lng = address.get("lng") instanceof Number ? ((Number) address.get("lng")).doubleValue() : 0;
            if (lng == 0) {
                return answer("solar_time", false);
            }
            double zone = address.get("timezone") instanceof Number ? ((Number) address.get("timezone")).doubleValue() : 8;
            Calendar time = time(divination);
            double b = 2 * Math.PI * (time.get(Calendar.DAY_OF_YEAR) - 81) / 364;
            double minutes = (lng - zone * 15) * 4 + 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
            time.add(Calendar.MINUTE, (int) Math.round(minutes));
            divination.put("solar", time.getTimeInMillis());
            Map<String, Object> answer = answer("solar_time", true);
            answer.put("content", String.format("按你所在地的真太阳时，此刻是%tH:%<tM，%s时。", time, shichen(time)));
            return answer;
        }));
        server.on(ApiUrls.SUBMIT_INPUT, request -> withRequest(request, divination -> {
            String name = request.param("name") == null ? "" : request.param("name").trim();
            if (name.isEmpty() || name.length() > 50) {
                return StubServer.Reply.error(400, name.isEmpty() ? "空白？但是，一定要写出来哦。" : "太长啦，一句话就好。");
            }
            divination.put("name", name);
            return answer("ok", true);
        }));
        server.on(ApiUrls.QUESTION, request -> withRequest(request, divination -> {
            List<?> steps = (List<?>) data(request).get("steps");
            int step = ((Number) divination.getOrDefault("step", 0)).intValue();
            divination.put("step", step + 1);
            Map<String, Object> screen = new HashMap<>((Map<String, Object>) steps.get(Math.min(step, steps.size() - 1)));
            screen.put("title", ((String) screen.get("title")).replace("{name}", String.valueOf(divination.getOrDefault("name", "")))
                    .replace("{shichen}", shichen(time(divination))));
            return screen;
        }));
        server.on(ApiUrls.PUSH, request -> withRequest(request, divination -> {
            Map<String, Object> report = cast(request, divination, request.param("name"));
            request.items("divination_report").add(0, report);
            return shown(request, report);
        }));
        server.on(ApiUrls.DIVINATION_REPORT, request -> withReport(request, report -> shown(request, report)));
        server.on(ApiUrls.DIVINATION_SHARE, request -> withReport(request, report -> {
            Map<String, Object> share = new HashMap<>();
            share.put("title", "占卜猫为我起了一卦：" + report.get("g_name_0"));
            share.put("content", "所问：" + report.get("name"));
            share.put("url", ApiUrls.BASE_URL + "/divination/page?report_id=" + report.get("id"));
            return share;
        }));
        server.on("/divination/page", request -> withReport(request, report -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + report.get("g_name_0") + "</title></head><body>");
            for (Object line : (List<?>) ((Map<?, ?>) shown(request, report).get("content")).get("lines")) {
                page.append("<p>").append(String.valueOf(line).replaceAll("^[!>]*", "")).append("</p>");
            }
            StubServer.Reply reply = new StubServer.Reply(200, page + "</body></html>");
            reply.type = "text/html; charset=utf-8";
            return reply;
        }));
        server.on(ApiUrls.DIVINATION_LIST, request -> {
            List<Map<String, Object>> reports = new ArrayList<>();
            for (Map<String, Object> report : request.items("divination_report")) {
                reports.add(shown(request, report));
            }
            return reports;
        });
        server.on(ApiUrls.DIVINATION_UPDATE, request -> withReport(request, report -> {
            report.put("update", false);
            return shown(request, report);
        }));
        server.on(ApiUrls.DIVINATION_DELETE, request -> withReport(request, report -> {
            request.items("divination_report").remove(report);
            return answer("ok", true);
        }));
        server.on(ApiUrls.CHAT_LIST, request -> data(request).get("chats"));
        server.on(ApiUrls.CHAT, request -> {
            for (Object chat : (List<?>) data(request).get("chats")) {
                if (((Map<?, ?>) chat).get("id").equals(request.param("chat_id"))) {
                    return chat;
                }
            }
            return StubServer.Reply.error(404, "这个话题聊完啦。");
        });
        server.on(ApiUrls.WALLPAPER_LIST, request -> {
            List<Map<String, Object>> wallpapers = new ArrayList<>();
            for (Object item : (List<?>) data(request).get("wallpapers")) {
                Map<?, ?> wallpaper = (Map<?, ?>) item;
                Map<String, Object> entity = answer("title", wallpaper.get("title"));
                entity.put("new_status", wallpaper.get("new"));
                for (String kind : new String[]{"locked", "desktop"}) {
                    entity.put(kind, request.fileUrl((String) wallpaper.get(kind)));
                    entity.put(kind + "_thumb", request.fileUrl((String) wallpaper.get(kind)));
                }
                wallpapers.add(entity);
            }
            return wallpapers;
        });
        server.on("/gift/card", request -> gift(request, false));
        server.on("/gift/draw", request -> gift(request, true));
    }

    /**
     * The time the app told: a request of the divination, kept for its later steps. ApiUrls.NOW is
     * the widgets' endpoint too (WidgetEndpoints), which hands the divination's POSTs on to here.
     */
    static Map<String, Object> now(StubServer.Request request) {
        Calendar time = Calendar.getInstance();
        time.set(Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")) - 1, Integer.parseInt(request.param("day")),
                Integer.parseInt(request.param("hour")), Integer.parseInt(request.param("minute")), 0);
        Map<String, Object> divination = answer("id", UUID.randomUUID().toString());
        divination.put("time", time.getTimeInMillis());
        request.items("divination_request").add(divination);
        Map<String, Object> answer = answer("request_id", divination.get("id"));
        answer.put("content", String.format("现在是%tY年%<tm月%<td日 %<tH:%<tM，%s时。卦就以此刻为准。", time, shichen(time)));
        return answer;
    }

    private interface ItemHandler {
        Object answer(Map<String, Object> item) throws Exception;
    }

    private static Object withRequest(StubServer.Request request, ItemHandler handler) throws Exception {
        return with(request, "divination_request", "request_id", "没有找到这次起卦，从头再来吧。", handler);
    }

    private static Object withReport(StubServer.Request request, ItemHandler handler) throws Exception {
        return with(request, "divination_report", "report_id", "报告不存在。", handler);
    }

    private static Object with(StubServer.Request request, String kind, String key, String missing, ItemHandler handler) throws Exception {
        for (Map<String, Object> item : request.items(kind)) {
            if (item.get("id").equals(request.param(key))) {
                return handler.answer(item);
            }
        }
        return StubServer.Reply.error(404, missing);
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> data(StubServer.Request request) throws Exception {
        return new Gson().fromJson(request.data("divination.json"), Map.class);
    }

    /** The request's time: its true solar time when known. */
    private static Calendar time(Map<String, Object> divination) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(((Number) divination.getOrDefault("solar", divination.get("time"))).longValue());
        return time;
    }

    private static String shichen(Calendar time) {
        return String.valueOf("子丑寅卯辰巳午未申酉戌亥".charAt((time.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12));
    }

    /** Plum-blossom casting by time: the upper, lower and changed trigrams and the moving line. */
    private static Map<String, Object> cast(StubServer.Request request, Map<String, Object> divination, String question) throws Exception {
        Calendar time = time(divination);
        Lunar lunar = Solar.fromYmdHms(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 0).getLunar();
        int sum = lunar.getYearZhiIndex() + 1 + Math.abs(lunar.getMonth()) + lunar.getDay();
        int upper = (sum - 1) % 8;
        int lower = (sum + lunar.getTimeZhiIndex()) % 8;
        int moving = (sum + lunar.getTimeZhiIndex()) % 6;
        // trigram lines bottom up as bits, in the order 乾兑离震巽坎艮坤
        List<Integer> bits = Arrays.asList(7, 3, 5, 1, 6, 2, 4, 0);
        int changedUpper = moving < 3 ? upper : bits.indexOf(bits.get(upper) ^ 1 << moving - 3);
        int changedLower = moving < 3 ? bits.indexOf(bits.get(lower) ^ 1 << moving) : lower;
        Map<String, Object> data = data(request);
        List<?> trigrams = (List<?>) data.get("trigrams");
        List<?> names = (List<?>) data.get("hexagrams");
        List<?> up = (List<?>) trigrams.get(upper);
        List<?> down = (List<?>) trigrams.get(lower);
        String name = (String) ((List<?>) names.get(upper)).get(lower);
        Map<String, Object> report = answer("id", UUID.randomUUID().toString());
        report.put("name", question);
        report.put("date", String.format("%tY-%<tm-%<td", time));
        report.put("timestamp", System.currentTimeMillis());
        report.put("report_type", 1);
        report.put("version", 1);
        report.put("is_author", true);
        report.put("complete", true);
        report.put("pay", false);
        report.put("g_name_0", name);
        report.put("g_name_1", ((List<?>) names.get(changedUpper)).get(changedLower));
        Map<String, Object> content = answer("symbol", "" + "☰☱☲☳☴☵☶☷".charAt(upper) + "☰☱☲☳☴☵☶☷".charAt(lower));
        content.put("lines", Arrays.asList("!" + name + "　" + content.get("symbol"),
                ">所问：" + question,
                ">" + lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " " + lunar.getTimeZhi() + "时起卦",
                "上卦" + up.get(0) + "为" + up.get(1) + "，主" + up.get(2) + "；下卦" + down.get(0) + "为" + down.get(1) + "，主" + down.get(2) + "。",
                "外显" + up.get(2) + "，内怀" + down.get(2) + "。所问之事，宜以" + down.get(2) + "之心行" + up.get(2) + "之事。",
                ((List<?>) data.get("moving")).get(moving).toString(),
                "!变卦：" + report.get("g_name_1")));
        Map<String, Object> sizes = answer("!", 24);
        sizes.put(">", 14);
        content.put("font_size", sizes);
        Map<String, Object> colors = answer("!", Arrays.asList(226, 176, 74));
        colors.put(">", Arrays.asList(170, 180, 210));
        content.put("color", colors);
        content.put("color_default", Arrays.asList(245, 230, 200));
        report.put("content", content);
        return report;
    }

    /**
     * The report as the app may see it: paid once the payment stand-in holds a paid order of it;
     * while unpaid, without its locked lines.
     */
    private static Map<String, Object> shown(StubServer.Request request, Map<String, Object> report) {
        report.put("pay", PaymentEndpoints.paid(request, "report_id", report.get("id")));
        if (Boolean.TRUE.equals(report.get("pay"))) {
            return report;
        }
        Map<String, Object> shown = new HashMap<>(report);
        Map<String, Object> content = new HashMap<>((Map<String, Object>) report.get("content"));
        content.put("lines", ((List<?>) content.get("lines")).subList(0, FREE_LINES));
        shown.put("content", content);
        return shown;
    }

    /** A gift card, after a draw with the user's number (drawn once per card, 1 to 888). */
    private static Object gift(StubServer.Request request, boolean draw) {
        String card = String.valueOf(request.param("card_id"));
        Map<String, Object> drawn = null;
        for (Map<String, Object> item : request.items("gift")) {
            if (item.get("card_id").equals(card)) {
                drawn = item;
            }
        }
        if (draw && drawn == null) {
            drawn = answer("card_id", card);
            drawn.put("number", 1 + RANDOM.nextInt(888));
            request.items("gift").add(drawn);
        }
        JsonObject gift = new JsonObject();
        gift.addProperty("card_id", card);
        gift.addProperty("number", drawn == null ? 0 : ((Number) drawn.get("number")).intValue());
        gift.addProperty("number_color", "#FFD54F");
        gift.add("text", new Gson().toJsonTree(drawn == null ? Arrays.asList("天降元寳，", "试试今天的手气！") : Arrays.asList("恭喜！", "元寳已放进你的口袋。")));
        gift.add("button", new Gson().toJsonTree(answer("link", answer("href", ApiUrls.BASE_URL + "/gift/draw"))));
        gift.getAsJsonObject("button").getAsJsonObject("link").addProperty("method", "post");
        return gift.toString();
    }
}
