/*
 * Registers three handlers on the StubServer under ApiUrls keys. Adding rounds the fee to whole
 * cents, refuses zero and appends the entry to the request's "account" list; the month handler
 * filters that list by year and month, counting positive fees as income and the rest as outlay.
 * Search parses the places file on each request and moves each match's lat and lng into a nested
 * location map.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in backend endpoints of bookkeeping and places: each user's entries (fee in cents, an
 * outlay below zero) and a month of them with its totals per day and in all; place search over
 * the places in data/places.json, whose name holds the typed text ("china" true keeps the places
 * in China, false the others).
 */
public class AccountEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.ACCOUNT_ADD, request -> {
            String fee = request.param("fee");
            long cents = fee == null || fee.isEmpty() ? 0 : Math.round(Double.parseDouble(fee));
            if (cents == 0) {
                return StubServer.Reply.error(400, "请输入金额。");
            }
            Map<String, Object> entry = new HashMap<>();
            entry.put("id", UUID.randomUUID().toString());
            entry.put("year", Integer.parseInt(request.param("year")));
            entry.put("month", Integer.parseInt(request.param("month")));
            entry.put("day", Integer.parseInt(request.param("day")));
            entry.put("name", request.param("name"));
            entry.put("fee", cents);
            entry.put("timestamp", System.currentTimeMillis() / 1000);
            request.items("account").add(entry);
            return entry;
        });
        server.on(ApiUrls.ACCOUNT_MONTH, request -> {
            int year = Integer.parseInt(request.param("year"));
            int month = Integer.parseInt(request.param("month"));
            Map<String, List<Map<String, Object>>> data = new TreeMap<>();
            Map<String, Long> dayIncome = new HashMap<>();
            Map<String, Long> dayOutlay = new HashMap<>();
            long income = 0;
            long outlay = 0;
            for (Map<String, Object> entry : request.items("account")) {
                if ((int) entry.get("year") != year || (int) entry.get("month") != month) {
                    continue;
                }
                String day = String.valueOf(entry.get("day"));
                long fee = (long) entry.get("fee");
                data.computeIfAbsent(day, d -> new ArrayList<>()).add(entry);
                (fee > 0 ? dayIncome : dayOutlay).merge(day, fee, Long::sum);
                if (fee > 0) {
                    income += fee;
                } else {
                    outlay += fee;
                }
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("month", month);
            reply.put("income", income);
            reply.put("outlay", outlay);
            reply.put("data", data);
            reply.put("day_income", dayIncome);
            reply.put("day_outlay", dayOutlay);
            return reply;
        });
        server.on(ApiUrls.placeSearch, request -> {
            String text = String.valueOf(request.param("place")).toLowerCase(Locale.ROOT);
            String china = request.param("china");
            List<Map<String, Object>> places = new Gson().fromJson(request.data("places.json"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> place : places) {
                boolean inChina = "中国".equals(place.get("country"));
                if (String.valueOf(place.get("name")).toLowerCase(Locale.ROOT).contains(text)
                        && (china == null || Boolean.parseBoolean(china) == inChina)) {
                    Map<String, Object> location = new HashMap<>();
                    location.put("lat", place.remove("lat"));
                    location.put("lng", place.remove("lng"));
                    place.put("location", location);
                    found.add(place);
                }
            }
            return found;
        });
    }
}
