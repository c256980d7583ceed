package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsarel.calendar.common.config.ApiUrls;
import com.bratato.payment.config.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the payment server (UrlConfig, ApiUrls.BALANCE and ORDER_LIST) and of the member
 * endpoints. Each user's orders are kept as items "orders" ({order_id, channel, kind pay/recharge,
 * money in yuan, coins, params: the order's fields, state create/paid, time}); the coin balance
 * (in fen, 100 a coin) is what paid recharges gave less what coin payments took, so it starts at
 * 0. A coin payment is paid at once when the balance covers the order's price; an Alipay, WeChat
 * or Google order stays unpaid until its channel reports it (/pay/notify, /pay/sync), which here
 * only the channels' stand-ins do when a test sets them paid. A synced Google purchase of an order
 * (not a recharge) is taken as coins worth its price, which the app's coin payment of that order
 * spends. Prices come from init.json's app fees and pay.json (member plans, recharge products,
 * divination fee).
 * A paid order for a report sets the "pay" flag of the user's bazi record (items "bazi",
 * report_id) or divination report (items "divination_report", id); other endpoints may also ask
 * paid(request, "report_id", id).
 */
public class PaymentEndpoints implements StubServer.Endpoints {
    private static final String PAID_BOX = "{\"ico\": \"face_1\",\"text\": \"支付成功！\"}";
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    /** Order id -> the request that created it, whose items() are that user's store. */
    private final Map<String, StubServer.Request> owners = new HashMap<>();
    /** The reports' stores (kind, id key): a paid order for one sets its "pay" flag. */
    private static final String[][] REPORTS = {{"bazi", "report_id"}, {"divination_report", "id"}};

    @Override
    public void register(StubServer server) {
        UrlConfig urls = UrlConfig.getInstance();
        server.on(urls.getBalanceUrl(), this::balance);
        server.on(urls.getPayUrl(), request -> create(request, false));
        server.on(urls.getRenewPayUrl(), request -> create(request, false));
        server.on(urls.getRechargeUrl(), request -> create(request, true));
        server.on(urls.getQueryPayUrl(), request -> "paid".equals(order(request, request.param("order_id")).get("state"))
                ? PAID_BOX : StubServer.Reply.error(400, "支付未完成！"));
        server.on(ApiUrls.BASE_URL + "/pay/notify", request -> settle(request.param("out_trade_no")) ? "success" : "fail");
        server.on(urls.getSyncUrl(), request -> {
            String purchase = String.valueOf(request.param("purchase"));
            Map<String, Object> order = orders.get(request.param("order_id"));
            if (purchase.contains("purchaseToken") && order != null && "pay".equals(order.get("kind"))) {
                // the app spends a Google purchase of an order with a coin payment of that order
                order.put("kind", "recharge");
                order.put("params", new HashMap<>());
            }
            return purchase.contains("purchaseToken") && settle(request.param("order_id")) ? PAID_BOX
                    : StubServer.Reply.error(400, "Google Play 订单无效！");
        });
        server.on(ApiUrls.ORDER_LIST, this::orderList);
        server.on(ApiUrls.MEMBER_INFO, this::memberInfo);
        server.on(ApiUrls.MEMBER_BIRTHDAY_SAVE, request -> {
            if (expireTime(request) * 1000L < System.currentTimeMillis()) {
                return StubServer.Reply.error(403, "请先开通会员！");
            }
            member(request).put("info", birthday(request));
            return box("face_1", "出生信息已绑定。");
        });
        server.on(ApiUrls.MEMBER_BIRTHDAY_CHECK, request -> {
            Map<String, Object> birthday = birthday(request);
            request.items("birthdays").add(birthday);
            Map<String, Object> answer = new HashMap<>();
            answer.put("birthday_id", birthday.get("id"));
            answer.put("is_change", !sameHour(birthday, member(request).get("info")));
            return answer;
        });
        server.on(ApiUrls.MEMBER_BIRTHDAY_BIND, request -> {
            for (Map<String, Object> birthday : request.items("birthdays")) {
                boolean free = sameHour(birthday, member(request).get("info"));
                if (birthday.get("id").equals(request.param("birthday_id")) && (free || paid(request, "birthday_id", birthday.get("id")))) {
                    member(request).put("info", birthday);
                    return box("face_1", "出生信息已修改。");
                }
            }
            return StubServer.Reply.error(402, "请先支付修改费用！");
        });
    }

    /** Whether the request's user paid an order whose field key has value. */
    public static boolean paid(StubServer.Request request, String key, Object value) {
        for (Map<String, Object> order : request.items("orders")) {
            Object field = fields(order).get(key);
            if ("paid".equals(order.get("state")) && field != null && text(field).equals(text(value))) {
                return true;
            }
        }
        return false;
    }

    /** The user's order with this id; an empty one for none. */
    private static Map<String, Object> order(StubServer.Request request, String id) {
        for (Map<String, Object> order : request.items("orders")) {
            if (id != null && id.equals(order.get("order_id"))) {
                return order;
            }
        }
        return new HashMap<>();
    }

    private Object balance(StubServer.Request request) throws Exception {
        int balance = balanceOf(request.items("orders"));
        Integer price = price(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        int reports = 0;
        int divinations = 0;
        for (Map<String, Object> order : request.items("orders")) {
            if (!"paid".equals(order.get("state"))) {
                continue;
            }
            Object type = fields(order).get("report_type");
            if (type != null) {
                if ("0".equals(text(type)) || "1".equals(text(type))) {
                    reports++;
                } else if (!"4".equals(text(type))) {
                    divinations++;
                }
            }
            if ("recharge".equals(order.get("kind")) || "CoinPay".equals(order.get("channel"))) {
                boolean in = "recharge".equals(order.get("kind"));
                rows.add(row(order, (in ? "+" : "-") + coins(order), in ? "#FF4CAF50" : "#FFF44336"));
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("balance", balance);
        answer.put("report_count", reports);
        answer.put("unlock_report_count", reports);
        answer.put("divination_count", divinations);
        answer.put("enough", price != null && balance >= price * 100);
        answer.put("list", rows);
        return answer;
    }

    private Object create(StubServer.Request request, boolean recharge) throws Exception {
        String channel = request.param("channel");
        Integer price = recharge ? rechargeMoney(request) : price(request);
        if (price == null || recharge && "CoinPay".equals(channel)) {
            return StubServer.Reply.error(400, "订单无效！");
        }
        Object renew = request.params.get("is_renew");
        boolean renewing = renew != null && Boolean.parseBoolean(text(renew));
        for (String key : new String[]{"report_id", "birthday_id"}) {
            if (!recharge && !renewing && request.params.get(key) != null && paid(request, key, request.params.get(key))) {
                return new StubServer.Reply(201, box("face_0", "该订单已经支付！"));
            }
        }
        if (request.params.get("sub_id") != null && "19".equals(request.param("sub_id"))
                && Integer.valueOf(1).equals(member(request).get("trial"))) {
            return StubServer.Reply.error(400, "已体验过会员。");
        }
        Map<String, Object> order = new HashMap<>();
        String id = UUID.randomUUID().toString().replace("-", "");
        order.put("order_id", id);
        order.put("channel", channel);
        order.put("kind", recharge ? "recharge" : "pay");
        order.put("money", price);
        order.put("coins", recharge ? data(request).getAsJsonObject("recharge").get(request.param("product_id")).getAsInt() : price);
        order.put("params", new HashMap<>(request.params));
        order.put("state", "create");
        order.put("time", System.currentTimeMillis());
        if ("CoinPay".equals(channel) && balanceOf(request.items("orders")) < price * 100) {
            return StubServer.Reply.error(402, "元宝余额不足，请先充值！");
        }
        request.items("orders").add(order);
        orders.put(id, order);
        owners.put(id, request);
        if ("CoinPay".equals(channel)) {
            settle(id);
            return PAID_BOX;
        }
        if ("AliPay".equals(channel)) {
            // The order string has no sign, sign_type or biz_content, all of which Alipay's app
            // payment expects; the trade number and amount are plain top-level fields instead.
            return "app_id=calendar&method=alipay.trade.app.pay&notify_url=" + java.net.URLEncoder.encode(ApiUrls.BASE_URL + "/pay/notify", "UTF-8")
                    + "&out_trade_no=" + id + "&total_amount=" + price + "&order_id=" + id;
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("order_id", id);
        answer.put("product_id", recharge ? request.param("product_id") : "item_" + price);
        answer.put("appid", "wx_calendar");
        answer.put("partnerid", "calendar");
        answer.put("prepayid", id);
        answer.put("package", "Sign=WXPay");
        answer.put("noncestr", id.substring(0, 16));
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is only the hex hash code of the order id, while WeChat Pay expects a signature
        // computed over the payment fields with the merchant key.
        answer.put("sign", Integer.toHexString(id.hashCode()));
        return answer;
    }

    /** Marks an order paid, once; a member plan then extends the user's membership. */
    private synchronized boolean settle(String id) {
        Map<String, Object> order = orders.get(id);
        if (order == null || "paid".equals(order.get("state"))) {
            return order != null;
        }
        order.put("state", "paid");
        StubServer.Request owner = owners.get(id);
        Object report = fields(order).get("report_id");
        for (String[] store : REPORTS) {
            for (Map<String, Object> item : owner.items(store[0])) {
                if (report != null && text(report).equals(text(item.get(store[1])))) {
                    item.put("pay", true);
                    if (item.containsKey("expire")) {
                        item.put("expire", false);
                    }
                }
            }
        }
        Object sub = fields(order).get("sub_id");
        if (sub != null) {
            Map<String, Object> member = member(owner);
            Map<String, Object> plan = new Gson().fromJson(String.valueOf(fields(order).get("plan")), Map.class);
            long now = System.currentTimeMillis() / 1000;
            long base = Math.max(((Number) member.get("expire_time")).longValue(), now);
            member.put("expire_time", base + ((Number) plan.get("days")).longValue() * 86400);
            if ("19".equals(text(sub))) {
                member.put("trial", 1);
            }
        }
        return true;
    }

    private Object orderList(StubServer.Request request) {
        List<Map<String, Object>> pay = new ArrayList<>();
        List<Map<String, Object>> coin = new ArrayList<>();
        for (Map<String, Object> order : request.items("orders")) {
            if ("paid".equals(order.get("state"))) {
                boolean coins = "CoinPay".equals(order.get("channel"));
                (coins ? coin : pay).add(row(order, coins ? coins(order) + " 元宝" : "¥" + order.get("money"), "#FFF44336"));
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("pay_list", pay);
        answer.put("coin_list", coin);
        return answer;
    }

    private Object memberInfo(StubServer.Request request) throws Exception {
        JsonObject data = data(request);
        Map<String, Object> answer = new HashMap<>(member(request));
        answer.remove("kind");
        answer.put("slogan_text", new Gson().fromJson(data.get("slogan_text"), List.class));
        answer.put("slogan_img", new Gson().fromJson(data.get("slogan_img"), List.class));
        Map<String, Object> user = UserEndpoints.user(request.token());
        if (user != null) {
            answer.put("nickname", user.get("nickname"));
            answer.put("avatar", user.get("avatar"));
        }
        return answer;
    }

    /** The user's member record: expire_time (s, 0 never a member), trial, info (the birthday). */
    private static Map<String, Object> member(StubServer.Request request) {
        List<Map<String, Object>> items = request.items("orders");
        for (Map<String, Object> item : items) {
            if ("member".equals(item.get("kind"))) {
                return item;
            }
        }
        Map<String, Object> member = new HashMap<>();
        member.put("kind", "member");
        member.put("expire_time", 0L);
        member.put("trial", 0);
        items.add(member);
        return member;
    }

    private static long expireTime(StubServer.Request request) {
        return ((Number) member(request).get("expire_time")).longValue();
    }

    private static Map<String, Object> birthday(StubServer.Request request) {
        Map<String, Object> birthday = new HashMap<>(request.params);
        birthday.remove("token");
        birthday.put("id", UUID.randomUUID().toString());
        return birthday;
    }

    /** Same day and same two-hour slot (时辰): a change that leaves the bazi as it is. */
    @SuppressWarnings("unchecked")
    private static boolean sameHour(Map<String, Object> birthday, Object bound) {
        if (!(bound instanceof Map)) {
            return true;
        }
        Map<String, Object> old = (Map<String, Object>) bound;
        for (String key : new String[]{"year", "month", "day"}) {
            if (!text(birthday.get(key)).equals(text(old.get(key)))) {
                return false;
            }
        }
        return slot(birthday.get("hour")) == slot(old.get("hour"));
    }

    private static int slot(Object hour) {
        int h = hour == null ? -1 : (int) Double.parseDouble(text(hour));
        return h < 0 ? -1 : (h + 1) / 2 % 12;
    }

    /** The order's price in yuan (coins), from what it buys; null for no known order. */
    private Integer price(StubServer.Request request) throws Exception {
        JsonObject app = new Gson().fromJson(request.data("init.json"), JsonObject.class).getAsJsonObject("app");
        if (request.params.get("sub_id") != null) {
            JsonObject plan = data(request).getAsJsonObject("plans").getAsJsonObject(request.param("sub_id"));
            request.params.put("plan", String.valueOf(plan));
            return plan == null ? null : plan.get("money").getAsInt();
        }
        if (request.params.get("birthday_id") != null) {
            return app.get("change_birthday_fee").getAsInt();
        }
        if (request.params.get("report_type") == null) {
            return null;
        }
        for (Map<String, Object> item : request.items("divination_report")) {
            if (text(item.get("id")).equals(request.param("report_id"))) {
                return data(request).get("divination_fee").getAsInt();
            }
        }
        switch (request.param("report_type")) {
            case "0":
                return app.get(Boolean.parseBoolean(request.param("is_renew")) ? "renew_fee" : "fee").getAsInt();
            case "1":
                return app.get("match_fee").getAsInt();
            case "4":
                return app.get("change_report_fee").getAsInt();
            default:
                return data(request).get("divination_fee").getAsInt();
        }
    }

    private Integer rechargeMoney(StubServer.Request request) throws Exception {
        String product = request.param("product_id");
        return product != null && data(request).getAsJsonObject("recharge").has(product)
                ? Integer.parseInt(product.substring("coin_".length())) : null;
    }

    private static int balanceOf(List<Map<String, Object>> orders) {
        int balance = 0;
        for (Map<String, Object> order : orders) {
            if ("paid".equals(order.get("state"))) {
                if ("recharge".equals(order.get("kind"))) {
                    balance += coins(order) * 100;
                } else if ("CoinPay".equals(order.get("channel"))) {
                    balance -= coins(order) * 100;
                }
            }
        }
        return balance;
    }

    private static int coins(Map<String, Object> order) {
        return ((Number) order.get("coins")).intValue();
    }

    /** A row of the wallet or order list (the app's OrderEntity). */
    private static Map<String, Object> row(Map<String, Object> order, String fee, String color) {
        Map<String, Object> params = fields(order);
        Map<String, Object> row = new HashMap<>();
        row.put("fee", fee);
        row.put("fee_color", color);
        row.put("order_id", order.get("order_id"));
        row.put("order_type", order.get("channel"));
        row.put("trade_type", "支付成功");
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date((Long) order.get("time"))));
        String name = "recharge".equals(order.get("kind")) ? "充值 " + coins(order) + " 元宝"
                : params.get("plan") != null ? new Gson().fromJson(String.valueOf(params.get("plan")), JsonObject.class).get("name").getAsString()
                : params.get("birthday_id") != null ? "修改出生信息"
                : "4".equals(text(params.get("report_type"))) ? "修改报告" : "报告解锁";
        row.put("name", name);
        row.put("info", name);
        return row;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(Map<String, Object> order) {
        Object params = order.get("params");
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    private static JsonObject data(StubServer.Request request) throws Exception {
        return new Gson().fromJson(request.data("pay.json"), JsonObject.class);
    }

    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    private static Map<String, Object> box(String ico, String text) {
        Map<String, Object> box = new HashMap<>();
        box.put("ico", ico);
        box.put("text", text);
        return box;
    }
}
