/*
 * Routes each report request to a handler that reads and writes plain maps: create validates the
 * birth data, turns a lunar date into a solar one, fills the derived fields through compute and
 * stores the record both in the user's items and in the static BY_ID map, which the token-free
 * page route reads. report builds on summary and lists one page URL unless paid, else six for a
 * birth record or two for a match, each carrying the edit count. check recomputes an edited copy
 * and compares its pillars; submit merges the copy only once the free order id or a paid edit
 * order matches.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsarel.calendar.common.config.ApiUrls;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in backend endpoints of the bazi reports: each user's birth records and their reports
 * (create from a birth record, list, detail, match report of two records, check and submit an
 * edit, birth records for import) and the report's page images. The four pillars and the true
 * solar time are computed from the birth data (pillars through cn.6tail:lunar, the solar time
 * from the place's longitude and the equation of time); the chapters' texts come from
 * data/bazi_report.json. A report is paid when the payment stand-in holds a paid order of it (its
 * unlock; an edit that changes the pillars needs its own paid order).
 */
public class BaziEndpoints implements StubServer.Endpoints {
    private static final String KIND = "bazi";
    private static final String ELEMENTS = "木火土金水";
    private static final String[] COLORS = {"#3E9A4C", "#D2452F", "#A0782C", "#C9A227", "#2F6FB5"};
    private static final AtomicInteger IDS = new AtomicInteger();
    /** report id -> record, for the page images (which Glide loads without the user's token) */
    private static final Map<String, Map<String, Object>> BY_ID = new ConcurrentHashMap<>();
    private static Font font;

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.REPORT_CREATE, this::create);
        server.on(ApiUrls.REPORT_LIST, request -> {
            int type = (int) num(request.params.get("report_type"), 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> record : request.items(KIND)) {
                if (num(record.get("report_type"), 0) == type) {
                    list.add(0, summary(request, record));
                }
            }
            return list;
        });
        server.on(ApiUrls.REPORT_DETAIL, request -> {
            Map<String, Object> record = find(request, request.param("report_id"));
            return record == null ? StubServer.Reply.error(404, "报告不存在") : report(request, record);
        });
        server.on(ApiUrls.REPORT_MATCH, this::match);
        server.on(ApiUrls.REPORT_CHECK, request -> check(request, false));
        server.on(ApiUrls.REPORT_EDIT, request -> check(request, true));
        server.on(ApiUrls.REPORT_BIRTHDAYS, request -> {
            boolean locked = Boolean.parseBoolean(request.param("locked"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> record : request.items(KIND)) {
                if (num(record.get("report_type"), 0) == 0 && paid(request, record.get("report_id"), null) != locked) {
                    list.add(birthday(record));
                }
            }
            return list;
        });
        server.on(ApiUrls.REPORT_PAGE, request -> {
            Map<String, Object> record = BY_ID.get(String.valueOf(request.param("id")));
            int page = (int) num(request.params.get("page"), 0);
            if (record == null || page >= pages(record)) {
                return StubServer.Reply.error(404, "no page");
            }
            StubServer.Reply reply = new StubServer.Reply(200, page(request, record, page));
            reply.type = "image/png";
            return reply;
        });
    }

    private Object create(StubServer.Request request) {
        if (request.token().isEmpty()) {
            return StubServer.Reply.error(401, "请先登录");
        }
        String name = request.param("name");
        if (name == null || name.trim().isEmpty()) {
            return StubServer.Reply.error(400, "请输入姓名");
        }
        if (num(request.params.get("year"), -1) <= 0) {
            return StubServer.Reply.error(400, "请选择出生日期");
        }
        Map<String, Object> record = new HashMap<>();
        record.put("report_id", "r" + IDS.incrementAndGet());
        record.put("report_type", 0);
        record.put("name", name.trim());
        record.put("male", "女".equals(request.param("male")) ? "女" : "男");
        for (String key : new String[]{"year", "month", "day", "hour", "minute", "timezone"}) {
            record.put(key, (int) num(request.params.get(key), key.equals("timezone") ? 8 : -1));
        }
        record.put("daylight", Boolean.parseBoolean(request.param("daylight_time")));
        record.put("address", request.param("address") == null ? "" : request.param("address"));
        if (request.params.get("lng") != null) {
            record.put("lng", num(request.params.get("lng"), 0));
            record.put("lat", num(request.params.get("lat"), 0));
        }
        if (Boolean.parseBoolean(request.param("lunar"))) {
            Solar solar = Lunar.fromYmd((int) num(record.get("year"), 0), (int) num(record.get("month"), 0), (int) num(record.get("day"), 0)).getSolar();
            record.put("year", solar.getYear());
            record.put("month", solar.getMonth());
            record.put("day", solar.getDay());
        }
        record.put("edits", 0);
        compute(record);
        request.items(KIND).add(record);
        BY_ID.put((String) record.get("report_id"), record);
        return report(request, record);
    }

    private Object match(StubServer.Request request) {
        if (request.token().isEmpty()) {
            return StubServer.Reply.error(401, "请先登录");
        }
        Object children = request.params.get("child_report");
        List<Map<String, Object>> people = new ArrayList<>();
        if (children instanceof List) {
            for (Object child : (List<?>) children) {
                Map<String, Object> record = child instanceof Map ? find(request, String.valueOf(((Map<?, ?>) child).get("report_id"))) : null;
                if (record != null && num(record.get("report_type"), 0) == 0) {
                    people.add(record);
                }
            }
        }
        if (people.size() != 2 || people.get(0) == people.get(1)) {
            return StubServer.Reply.error(400, "请选择两份不同的八字");
        }
        for (Map<String, Object> record : request.items(KIND)) {
            if (record.get("one") == people.get(0) && record.get("two") == people.get(1)) {
                return report(request, record);
            }
        }
        Map<String, Object> record = new HashMap<>();
        record.put("report_id", "m" + IDS.incrementAndGet());
        record.put("report_type", 1);
        record.put("one", people.get(0));
        record.put("two", people.get(1));
        record.put("name", people.get(0).get("name") + " & " + people.get(1).get("name"));
        record.put("edits", 0);
        record.put("icon_color", people.get(0).get("icon_color"));
        request.items(KIND).add(record);
        BY_ID.put((String) record.get("report_id"), record);
        return report(request, record);
    }

    /** The corrected solar time of an edit and whether it is free; submit applies it. */
    private Object check(StubServer.Request request, boolean submit) {
        Map<String, Object> record = find(request, request.param("report_id"));
        if (record == null || num(record.get("report_type"), 0) != 0) {
            return StubServer.Reply.error(404, "报告不存在");
        }
        Map<String, Object> edited = new HashMap<>(record);
        Map<?, ?> date = request.params.get("date_time") instanceof Map ? (Map<?, ?>) request.params.get("date_time") : new HashMap<>();
        for (String key : new String[]{"year", "month", "day", "hour", "minute"}) {
            edited.put(key, (int) num(date.get(key), num(record.get(key), -1)));
        }
        Map<?, ?> place = request.params.get("addressModel") instanceof Map ? (Map<?, ?>) request.params.get("addressModel") : new HashMap<>();
        if (place.get("lng") != null && num(place.get("lng"), 0) != 0) {
            edited.put("lng", num(place.get("lng"), 0));
            edited.put("lat", num(place.get("lat"), 0));
            edited.put("timezone", (int) num(place.get("timezone"), num(record.get("timezone"), 8)));
        }
        for (String key : new String[]{"name", "male", "address"}) {
            if (request.param(key) != null) {
                edited.put(key, request.param(key));
            }
        }
        edited.put("daylight", Boolean.parseBoolean(request.param("daylightSwitch")));
        compute(edited);
        boolean changed = !edited.get("bazi").equals(record.get("bazi"));
        boolean free = num(record.get("edits"), 0) == 0 || !changed;
        String freeOrder = "free-" + record.get("report_id") + "-" + (int) num(record.get("edits"), 0);
        if (submit) {
            if (free ? !freeOrder.equals(request.param("order_id")) : !paid(request, record.get("report_id"), request.param("order_id"))) {
                return StubServer.Reply.error(402, "请先支付修改费用");
            }
            edited.put("edits", (int) num(record.get("edits"), 0) + 1);
            record.putAll(edited);
            Map<String, Object> box = new HashMap<>();
            box.put("ico", "face_1");
            box.put("text", "报告已修改。");
            return box;
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("is_free", free);
        answer.put("is_change", changed);
        answer.put("order_id", free ? freeOrder : "");
        for (String key : new String[]{"year", "month", "day", "hour", "minute", "second"}) {
            answer.put("z" + key, edited.get("z_" + key));
        }
        Map<String, Object> box = new HashMap<>();
        box.put("ico", free ? "face_1" : "face_0");
        box.put("text", free ? "本次修改免费，确定修改吗？" : "本次修改改变了八字排盘，需支付元宝重新计算。");
        answer.put("msg_box", box);
        return answer;
    }

    /**
     * Whether the user paid an order of this report at the payment stand-in (its items "orders"):
     * the unlock (orderId null), or the edit order orderId.
     */
    private static boolean paid(StubServer.Request request, Object id, String orderId) {
        for (Map<String, Object> order : request.items("orders")) {
            Map<?, ?> fields = order.get("params") instanceof Map ? (Map<?, ?>) order.get("params") : new HashMap<>();
            if ("paid".equals(order.get("state")) && String.valueOf(id).equals(String.valueOf(fields.get("report_id")))
                    && (orderId == null ? num(fields.get("report_type"), 0) != 4 : orderId.equals(order.get("order_id")))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> find(StubServer.Request request, String id) {
        for (Map<String, Object> record : request.items(KIND)) {
            if (record.get("report_id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** Solar date of the birth, its true solar time (with a place), lunar date and four pillars. */
    static void compute(Map<String, Object> r) {
        int hour = (int) num(r.get("hour"), -1);
        int minute = (int) num(r.get("minute"), -1);
        Calendar time = Calendar.getInstance(Locale.CHINA);
        time.clear();
        time.set((int) num(r.get("year"), 0), (int) num(r.get("month"), 0) - 1, (int) num(r.get("day"), 0),
                hour < 0 ? 12 : hour, minute < 0 ? 0 : minute, 0);
        boolean solarTime = hour >= 0 && r.get("lng") != null;
        if (solarTime) {
            int days = time.get(Calendar.DAY_OF_YEAR);
            double b = 2 * Math.PI * (days - 81) / 364;
            double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
            double offset = (num(r.get("lng"), 0) - 15 * num(r.get("timezone"), 8)) * 4 + equation
                    - (Boolean.TRUE.equals(r.get("daylight")) ? 60 : 0);
            time.add(Calendar.SECOND, (int) Math.round(offset * 60));
        }
        String[] keys = {"year", "month", "day", "hour", "minute", "second"};
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int i = 0; i < keys.length; i++) {
            r.put("z_" + keys[i], time.get(fields[i]) + (i == 1 ? 1 : 0));
        }
        r.put("solar_enable", solarTime);
        Lunar lunar = Solar.fromYmdHms(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND)).getLunar();
        EightChar pillars = lunar.getEightChar();
        r.put("pillars", new String[]{pillars.getYear(), pillars.getMonth(), pillars.getDay(), hour < 0 ? "??" : pillars.getTime()});
        r.put("wuxing", new String[]{pillars.getYearWuXing(), pillars.getMonthWuXing(), pillars.getDayWuXing(), hour < 0 ? "" : pillars.getTimeWuXing()});
        r.put("nayin", new String[]{pillars.getYearNaYin(), pillars.getMonthNaYin(), pillars.getDayNaYin(), hour < 0 ? "" : pillars.getTimeNaYin()});
        r.put("bazi", String.join(" ", (String[]) r.get("pillars")));
        r.put("element", pillars.getDayWuXing().substring(0, 1));
        r.put("icon_color", COLORS[ELEMENTS.indexOf((String) r.get("element"))]);
        Lunar birthLunar = Solar.fromYmd((int) num(r.get("year"), 0), (int) num(r.get("month"), 0), (int) num(r.get("day"), 0)).getLunar();
        r.put("lunar", new int[]{birthLunar.getYear(), Math.abs(birthLunar.getMonth()), birthLunar.getDay(), birthLunar.getMonth() < 0 ? 1 : 0});
        r.put("lunar_text", birthLunar.getYearInGanZhi() + "年" + birthLunar.getMonthInChinese() + "月" + birthLunar.getDayInChinese());
        r.put("date", String.format(Locale.CHINA, "%d-%02d-%02d %s", (int) num(r.get("year"), 0), (int) num(r.get("month"), 0),
                (int) num(r.get("day"), 0), hour < 0 ? "时辰未知" : String.format(Locale.CHINA, "%02d:%02d", hour, Math.max(minute, 0))));
    }

    /** A record as the lists show it (RecordModel). */
    private static Map<String, Object> summary(StubServer.Request request, Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("report_id", r.get("report_id"));
        m.put("name", r.get("name"));
        m.put("date", num(r.get("report_type"), 0) == 0 ? r.get("date") : r.get("one") != null ? "合盘" : "");
        m.put("pay", paid(request, r.get("report_id"), null));
        m.put("update", false);
        m.put("report_type", r.get("report_type"));
        m.put("expire", false);
        m.put("complete", true);
        m.put("author", true);
        m.put("icon_color", r.get("icon_color"));
        if (r.get("one") != null) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Object person : new Object[]{r.get("one"), r.get("two")}) {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("author", true);
                child.put("name", ((Map<?, ?>) person).get("name"));
                child.put("report_id", ((Map<?, ?>) person).get("report_id"));
                child.put("icon_color", ((Map<?, ?>) person).get("icon_color"));
                children.add(child);
            }
            m.put("child_report", children);
        }
        return m;
    }

    /** The report (ReportModel, with the birth data that EditReportModel reads). */
    private static Map<String, Object> report(StubServer.Request request, Map<String, Object> r) {
        Map<String, Object> m = summary(request, r);
        boolean pay = (Boolean) m.get("pay");
        List<String> urls = new ArrayList<>();
        int shown = pay ? pages(r) : 1;
        for (int i = 0; i < shown; i++) {
            urls.add(ApiUrls.REPORT_PAGE + "?id=" + r.get("report_id") + "&page=" + i + "&v=" + r.get("edits") + (pay ? "&full=1" : ""));
        }
        m.put("report_url", urls);
        if (pay) {
            Map<String, String> titles = new LinkedHashMap<>();
            List<String> chapters = chapters(request, r);
            for (int i = 0; i < chapters.size(); i++) {
                titles.put(String.valueOf(i + 1), chapters.get(i));
            }
            m.put("title_list", titles);
        }
        m.put("language", "cn");
        if (num(r.get("report_type"), 0) == 0) {
            m.put("male", r.get("male"));
            m.put("address", r.get("address"));
            m.put("timezone", r.get("timezone"));
            m.put("daylightSwitch", r.get("daylight"));
            m.put("lunar", r.get("lunar"));
            Map<String, Object> date = new LinkedHashMap<>();
            Map<String, Object> solar = new LinkedHashMap<>();
            for (String key : new String[]{"year", "month", "day", "hour", "minute"}) {
                date.put(key, r.get(key));
            }
            for (String key : new String[]{"year", "month", "day", "hour", "minute", "second"}) {
                solar.put(key, r.get("z_" + key));
            }
            solar.put("enable", r.get("solar_enable"));
            m.put("date_time", date);
            m.put("solar_time", solar);
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("name", r.get("address"));
            place.put("timezone", r.get("timezone"));
            place.put("lng", r.get("lng") == null ? 0 : r.get("lng"));
            place.put("lat", r.get("lat") == null ? 0 : r.get("lat"));
            m.put("addressModel", place);
            if (Boolean.TRUE.equals(r.get("solar_enable"))) {
                Map<String, Object> popover = new LinkedHashMap<>();
                popover.put("content", String.format(Locale.CHINA, "已按真太阳时 %02d:%02d 排盘", (int) num(r.get("z_hour"), 0), (int) num(r.get("z_minute"), 0)));
                popover.put("background_color", "#FFF3E0");
                popover.put("font_color", "#8D5A00");
                List<Object> popovers = new ArrayList<>();
                popovers.add(popover);
                m.put("popover_msg", popovers);
            }
        }
        return m;
    }

    /** A birth record for import (MemberInfoEntity.BirthdayEntity). */
    private static Map<String, Object> birthday(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.get("report_id"));
        m.put("name", r.get("name"));
        m.put("enable", true);
        m.put("bazi", r.get("bazi"));
        m.put("icon_color", r.get("icon_color"));
        for (String key : new String[]{"year", "month", "day", "hour", "minute", "timezone"}) {
            m.put(key, r.get(key));
        }
        for (String key : new String[]{"year", "month", "day", "hour", "minute"}) {
            m.put("z_" + key, r.get("z_" + key));
        }
        m.put("male", "女".equals(r.get("male")) ? 0 : 1);
        m.put("enable_solar_time", r.get("solar_enable"));
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("name", r.get("address"));
        place.put("timezone", r.get("timezone"));
        place.put("lng", r.get("lng") == null ? 0 : r.get("lng"));
        place.put("lat", r.get("lat") == null ? 0 : r.get("lat"));
        m.put("address", place);
        return m;
    }

    private static int pages(Map<String, Object> r) {
        return num(r.get("report_type"), 0) == 0 ? 6 : 2;
    }

    private static JsonObject texts(StubServer.Request request) throws java.io.IOException {
        return new Gson().fromJson(request.data("bazi_report.json"), JsonObject.class);
    }

    private static List<String> chapters(StubServer.Request request, Map<String, Object> r) {
        List<String> list = new ArrayList<>();
        if (num(r.get("report_type"), 0) == 1) {
            list.add("合盘分析");
            return list;
        }
        try {
            texts(request).getAsJsonArray("chapters").forEach(e -> list.add(e.getAsString()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Page number page of the report as a PNG: the birth data and pillars first, then a chapter. */
    private static byte[] page(StubServer.Request request, Map<String, Object> r, int page) throws Exception {
        BufferedImage image = new BufferedImage(720, 960, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xFFF8EE));
        g.fillRect(0, 0, 720, 960);
        g.setColor(new Color(0xC0392B));
        g.drawRect(20, 20, 679, 919);
        JsonObject texts = texts(request);
        int y;
        if (num(r.get("report_type"), 0) == 1) {
            Map<?, ?> one = (Map<?, ?>) r.get("one");
            Map<?, ?> two = (Map<?, ?>) r.get("two");
            y = text(g, "合盘报告", 48, 60, 110, 0xC0392B);
            if (page == 0) {
                for (Map<?, ?> person : new Map<?, ?>[]{one, two}) {
                    y = text(g, person.get("name") + "（" + person.get("male") + "）", 32, 60, y + 70, 0x333333);
                    y = text(g, "八字：" + person.get("bazi"), 30, 60, y + 50, 0x333333);
                    y = text(g, "日主五行：" + person.get("element"), 28, 60, y + 46, 0x666666);
                }
            } else {
                int a = ELEMENTS.indexOf((String) one.get("element"));
                int b = ELEMENTS.indexOf((String) two.get("element"));
                String relation = a == b ? "同" : (a + 1) % 5 == b || (b + 1) % 5 == a ? "生" : "克";
                y = text(g, "合盘分析", 36, 60, y + 80, 0x333333);
                paragraph(g, texts.getAsJsonObject("match").get(relation).getAsString(), y + 60);
            }
        } else if (page == 0) {
            y = text(g, "八字命盘", 48, 60, 110, 0xC0392B);
            y = text(g, r.get("name") + "（" + r.get("male") + "）", 34, 60, y + 70, 0x333333);
            y = text(g, "公历：" + r.get("date"), 28, 60, y + 52, 0x333333);
            y = text(g, "农历：" + r.get("lunar_text"), 28, 60, y + 46, 0x333333);
            if (Boolean.TRUE.equals(r.get("solar_enable"))) {
                y = text(g, String.format(Locale.CHINA, "真太阳时：%d-%02d-%02d %02d:%02d", (int) num(r.get("z_year"), 0),
                        (int) num(r.get("z_month"), 0), (int) num(r.get("z_day"), 0), (int) num(r.get("z_hour"), 0), (int) num(r.get("z_minute"), 0)), 28, 60, y + 46, 0x333333);
            }
            String address = String.valueOf(r.get("address"));
            y = text(g, "出生地：" + (address.trim().isEmpty() ? "未知" : address), 28, 60, y + 46, 0x333333);
            String[] heads = {"年柱", "月柱", "日柱", "时柱"};
            String[] pillars = (String[]) r.get("pillars");
            String[] wuxing = (String[]) r.get("wuxing");
            String[] nayin = (String[]) r.get("nayin");
            for (int i = 0; i < 4; i++) {
                int x = 60 + i * 155;
                text(g, heads[i], 26, x, y + 80, 0x888888);
                text(g, pillars[i].substring(0, 1), 56, x, y + 160, 0xC0392B);
                text(g, pillars[i].substring(1), 56, x, y + 230, 0x2C3E50);
                text(g, wuxing[i], 24, x, y + 280, 0x666666);
                text(g, nayin[i], 24, x, y + 320, 0x666666);
            }
            y = text(g, "日主五行：" + r.get("element"), 30, 60, y + 400, 0x333333);
            if (!"1".equals(request.param("full"))) {
                text(g, "解锁后可查看性格、事业、财运、感情、健康详批。", 26, 60, y + 80, 0xC0392B);
            }
        } else {
            String chapter = chapters(request, r).get(page - 1);
            y = text(g, chapter, 44, 60, 120, 0xC0392B);
            paragraph(g, texts.getAsJsonObject("day_master").getAsJsonArray((String) r.get("element")).get(page - 1).getAsString(), y + 70);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int text(Graphics2D g, String text, int size, int x, int y, int color) {
        g.setFont(font().deriveFont((float) size));
        g.setColor(new Color(color));
        g.drawString(text, x, y);
        return y;
    }

    /** Text wrapped to the page's width. */
    private static void paragraph(Graphics2D g, String text, int y) {
        g.setFont(font().deriveFont(30f));
        g.setColor(new Color(0x333333));
        FontMetrics metrics = g.getFontMetrics();
        StringBuilder line = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (metrics.stringWidth(line.toString() + c) > 600) {
                g.drawString(line.toString(), 60, y);
                y += 48;
                line.setLength(0);
            }
            line.append(c);
        }
        g.drawString(line.toString(), 60, y);
    }

    /** A CJK font: Noto Sans CJK from Robolectric's runtime on the classpath, else the default. */
    private static synchronized Font font() {
        if (font == null) {
            font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
            try (InputStream in = BaziEndpoints.class.getClassLoader().getResourceAsStream("fonts/NotoSansCJK-Regular.ttc")) {
                for (Font each : in == null ? new Font[0] : Font.createFonts(in)) {
                    if (each.getFontName().contains("SC")) {
                        font = each;
                        break;
                    }
                }
            } catch (Exception ignored) {
                // the default font draws what it can
            }
        }
        return font;
    }

    private static double num(Object value, double fallback) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? fallback : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
