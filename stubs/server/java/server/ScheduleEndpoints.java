package server;

import com.google.gson.Gson;
import com.melsarel.calendar.common.config.ApiUrls;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in backend endpoints of the schedules. A schedule is kept JVM-wide with its author's and
 * members' tokens (the author first); each member has their own recycle-bin flag (hide), phone
 * calendar id (android_id) and can delete it for good. Status: 1 open, 2 completed, 3 cancelled.
 * Invites are share secrets, each pointing at a schedule; whoever holds one may join it (an invite
 * sent as a message is open until then, calendar_message_status 1, and 2 once joined). A
 * schedule goes out in the app's ScheduleEntity shape, as its requesting user sees it.
 */
public class ScheduleEndpoints implements StubServer.Endpoints {
    private static final Map<String, Map<String, Object>> SCHEDULES = new HashMap<>();
    private static final Map<String, String> SECRETS = new HashMap<>();
    private static int lastId;

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.SCHEDULE, request -> withUser(request, token -> {
            Map<String, Map<String, List<Object>>> days = new TreeMap<>();
            for (Map<String, Object> schedule : visible(token, false)) {
                Map<String, Object> view = view(schedule, token);
                // by day and two-hour slot ("-1" all day, "0".."12"), the keys of the trend
                int hour = ((Number) schedule.get("hour")).intValue();
                days.computeIfAbsent((String) view.get("date"), d -> new TreeMap<>())
                        .computeIfAbsent(String.valueOf(hour == -1 ? -1 : (hour + 1) / 2), h -> new ArrayList<>()).add(view);
            }
            return days;
        }));
        server.on(ApiUrls.SCHEDULE_RECYCLE, request -> withUser(request, token -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> schedule : visible(token, true)) {
                list.add(view(schedule, token));
            }
            return list;
        }));
        server.on(ApiUrls.SCHEDULE_DETAIL, request -> withSchedule(request, request.param("cid"), (token, schedule) -> view(schedule, token)));
        server.on(ApiUrls.ADD_SCHEDULE, request -> withUser(request, token -> {
            if (empty(request.param("title"))) {
                return StubServer.Reply.error(400, "请填写日程标题。");
            }
            Map<String, Object> schedule = new HashMap<>();
            schedule.put("id", "s" + (++lastId));
            schedule.put("members", new ArrayList<>(Collections.singletonList(token)));
            schedule.put("status", request.params.containsKey("status") ? num(request, "status") : 1);
            schedule.put("hide", new HashSet<String>());
            schedule.put("deleted", new HashSet<String>());
            schedule.put("android_id", new HashMap<String, String>());
            edit(schedule, request, token);
            SCHEDULES.put((String) schedule.get("id"), schedule);
            Map<String, Object> box = box("face_1", "日程「" + schedule.get("title") + "」已添加。");
            box.put("id", schedule.get("id"));
            return box;
        }));
        server.on(ApiUrls.UPDATE_SCHEDULE, request -> withUser(request, token -> {
            List<String> cids = cids(request);
            for (String cid : cids) {
                Map<String, Object> schedule = SCHEDULES.get(cid);
                if (schedule == null || !members(schedule).contains(token)) {
                    return StubServer.Reply.error(404, "该日程不存在。");
                }
                if (!author(schedule, token) && (request.params.containsKey("title") || request.params.containsKey("user_list"))) {
                    return StubServer.Reply.error(403, "只有发起人可以修改日程。");
                }
            }
            for (String cid : cids) {
                Map<String, Object> schedule = SCHEDULES.get(cid);
                if (request.params.containsKey("status")) {
                    schedule.put("status", num(request, "status"));
                }
                if (request.params.containsKey("user_list")) {
                    Collection<?> ids = (Collection<?>) request.params.get("user_list");
                    members(schedule).removeIf(member -> !author(schedule, member) && !ids.contains(id(member)));
                }
                edit(schedule, request, token);
            }
            return box("face_1", "日程已更新。");
        }));
        server.on(ApiUrls.CANCEL_SCHEDULE, request -> withSchedule(request, request.param("cid"), (token, schedule) -> {
            if (!author(schedule, token)) {
                return StubServer.Reply.error(403, "只有发起人可以取消日程。");
            }
            schedule.put("status", 3);
            return box("face_1", "日程已取消。");
        }));
        server.on(ApiUrls.UNFOLLOW_SCHEDULE, request -> withSchedule(request, request.param("cid"), (token, schedule) -> {
            if (author(schedule, token)) {
                return StubServer.Reply.error(403, "发起人不能退出自己的日程。");
            }
            members(schedule).remove(token);
            return box("face_1", "已退出日程。");
        }));
        server.on(ApiUrls.SCHEDULE_HIDE, request -> withUser(request, token -> {
            boolean hide = !"false".equals(request.param("hide"));
            for (String cid : cids(request)) {
                Map<String, Object> schedule = SCHEDULES.get(cid);
                if (schedule != null && members(schedule).contains(token)) {
                    Set<String> hidden = set(schedule, "hide");
                    if (hide) {
                        hidden.add(token);
                    } else {
                        hidden.remove(token);
                    }
                }
            }
            return box("face_1", hide ? "日程已移到回收站。" : "日程已恢复。");
        }));
        server.on(ApiUrls.SCHEDULE_DELETE, request -> withUser(request, token -> {
            for (String cid : cids(request)) {
                Map<String, Object> schedule = SCHEDULES.get(cid);
                if (schedule != null && members(schedule).contains(token)) {
                    set(schedule, "deleted").add(token);
                    if (author(schedule, token)) {
                        schedule.put("status", 3);
                    } else {
                        members(schedule).remove(token);
                    }
                }
            }
            return box("face_1", "日程已彻底删除。");
        }));
        server.on(ApiUrls.UPDATE_ANDROID_ID, request -> withSchedule(request, request.param("cid"), (token, schedule) -> {
            androidIds(schedule).put(token, request.param("android_id"));
            return box("face_1", "");
        }));
        server.on(ApiUrls.SCHEDULE_TAGS, request -> {
            Set<String> names = new LinkedHashSet<>();
            for (Map<String, Object> used : request.items("schedule_tag")) {
                names.add((String) used.get("name"));
            }
            Collections.addAll(names, new Gson().fromJson(request.data("schedule_tags.json"), String[].class));
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String name : names) {
                tags.add(Collections.singletonMap("name", name));
            }
            return tags.subList(0, Math.min(8, tags.size()));
        });
        server.on(ApiUrls.SCHEDULE_TAG_ADD, request -> {
            List<Map<String, Object>> used = request.items("schedule_tag");
            used.removeIf(tag -> tag.get("name").equals(request.param("tag")));
            used.add(0, Collections.singletonMap("name", request.param("tag")));
            return box("face_1", "");
        });
        server.on(ApiUrls.SCHEDULE_SHARE, request -> withSchedule(request, request.param("cid"), (token, schedule) -> {
            String secret = secret(schedule);
            Map<String, Object> invite = new HashMap<>();
            invite.put("share_secret", secret);
            invite.put("url", ApiUrls.SCHEDULE_INVITE + "?share_secret=" + secret);
            return invite;
        }));
        server.on(ApiUrls.SCHEDULE_INVITE, request -> withUser(request, token -> {
            Map<String, Object> schedule = SCHEDULES.get(SECRETS.get(request.param("share_secret")));
            return schedule == null ? StubServer.Reply.error(404, "邀请已失效。") : view(schedule, token);
        }));
        server.on(ApiUrls.SCHEDULE_INVITE_ACCEPT, request -> withUser(request, token -> {
            Map<String, Object> schedule = join(token, request.param("share_secret"));
            return schedule == null ? StubServer.Reply.error(404, "该日程已被删除。") : box("face_1", "已加入日程「" + schedule.get("title") + "」。");
        }));
        server.on(ApiUrls.SCHEDULE_CONTACTS, request -> withUser(request, token -> {
            Set<String> contacts = new LinkedHashSet<>();
            for (Map<String, Object> schedule : SCHEDULES.values()) {
                if (members(schedule).contains(token)) {
                    contacts.addAll(members(schedule));
                }
            }
            contacts.remove(token);
            List<Object> users = new ArrayList<>();
            for (String contact : contacts) {
                users.add(user(contact));
            }
            return users;
        }));
        server.on(ApiUrls.SCHEDULE_INVITE_SEND, request -> withSchedule(request, request.param("cid"), (token, schedule) -> {
            Collection<?> ids = (Collection<?>) request.params.getOrDefault("user_list", Collections.emptyList());
            String from = String.valueOf(user(token).get("nickname"));
            for (Object id : ids) {
                String invitee = UserEndpoints.token(String.valueOf(id));
                if (invitee != null && !members(schedule).contains(invitee)) {
                    Map<String, Object> view = view(schedule, invitee);
                    view.put("share_secret", secret(schedule));
                    UserEndpoints.sendMessage(invitee, from, "日程邀请", from + " 邀请你加入日程「" + schedule.get("title") + "」", 1, view);
                }
            }
            return box("face_1", ids.isEmpty() ? "请选择要邀请的人。" : "邀请已发送。");
        }));
    }

    /**
     * Makes the user with token a member of the schedule that secret invites to (out of their
     * recycle bin); the schedule as they see it, or null when it is gone or cancelled.
     */
    public static synchronized Map<String, Object> join(String token, String secret) {
        Map<String, Object> schedule = SCHEDULES.get(SECRETS.get(secret));
        if (schedule == null || ((Number) schedule.get("status")).intValue() == 3) {
            return null;
        }
        if (!members(schedule).contains(token)) {
            members(schedule).add(token);
        }
        set(schedule, "hide").remove(token);
        set(schedule, "deleted").remove(token);
        UserEndpoints.joined(token, schedule.get("id"));
        return view(schedule, token);
    }

    /** The schedule with this id as the user with token sees it; null when there is none. */
    public static synchronized Map<String, Object> find(String token, String id) {
        Map<String, Object> schedule = SCHEDULES.get(id);
        return schedule == null ? null : view(schedule, token);
    }

    /** The user's schedules in the recycle bin (or out of it), not deleted for good, by time. */
    private static List<Map<String, Object>> visible(String token, boolean hidden) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> schedule : SCHEDULES.values()) {
            if (members(schedule).contains(token) && !set(schedule, "deleted").contains(token) && set(schedule, "hide").contains(token) == hidden) {
                list.add(schedule);
            }
        }
        list.sort((a, b) -> Long.compare(time(a)[0], time(b)[0]));
        return list;
    }

    /** Applies the posted fields: date and time, title, content, link, location, group, android_id. */
    private static void edit(Map<String, Object> schedule, StubServer.Request request, String token) {
        for (String key : new String[]{"year", "month", "day", "hour", "minute", "group"}) {
            if (request.params.containsKey(key)) {
                schedule.put(key, num(request, key));
            }
        }
        for (String key : new String[]{"title", "content", "link"}) {
            if (request.params.containsKey(key)) {
                schedule.put(key, request.param(key));
            }
        }
        if (request.params.containsKey("location")) {
            schedule.put("location", request.params.get("location"));
        }
        if (request.params.containsKey("android_id")) {
            androidIds(schedule).put(token, request.param("android_id"));
        }
        schedule.put("update_timestamp", System.currentTimeMillis() / 1000);
    }

    /** The schedule as the user with token sees it (ScheduleEntity's fields). */
    private static Map<String, Object> view(Map<String, Object> schedule, String token) {
        int hour = ((Number) schedule.get("hour")).intValue();
        Map<String, Object> view = new HashMap<>();
        for (String key : new String[]{"id", "title", "content", "link", "location", "status", "group", "update_timestamp"}) {
            view.put(key, schedule.get(key));
        }
        view.put("info", "");
        view.put("date", String.format("%04d-%02d-%02d", schedule.get("year"), schedule.get("month"), schedule.get("day")));
        view.put("clock", hour == -1 ? "-1:-1" : String.format("%02d:%02d", hour, schedule.get("minute")));
        long[] time = time(schedule);
        view.put("timestamp", time[0]);
        view.put("end_timestamp", time[1]);
        view.put("is_author", author(schedule, token));
        view.put("in_list", members(schedule).contains(token));
        view.put("hide", set(schedule, "hide").contains(token));
        view.put("android_id", androidIds(schedule).get(token));
        List<Object> users = new ArrayList<>();
        for (String member : members(schedule)) {
            users.add(user(member));
        }
        view.put("user_list", users);
        return view;
    }

    /** Start and end in epoch seconds: the hour it starts to an hour later, or the whole day. */
    private static long[] time(Map<String, Object> schedule) {
        LocalDate date = LocalDate.of(((Number) schedule.get("year")).intValue(), ((Number) schedule.get("month")).intValue(), ((Number) schedule.get("day")).intValue());
        int hour = ((Number) schedule.get("hour")).intValue();
        LocalDateTime start = hour == -1 ? date.atStartOfDay() : date.atTime(hour, ((Number) schedule.get("minute")).intValue());
        long from = start.atZone(ZoneId.systemDefault()).toEpochSecond();
        return new long[]{from, hour == -1 ? from + 86399 : from + 3600};
    }

    private static String secret(Map<String, Object> schedule) {
        String secret = UUID.randomUUID().toString().replace("-", "");
        SECRETS.put(secret, (String) schedule.get("id"));
        return secret;
    }

    /** id, nickname and avatar of the user with token. */
    private static Map<String, Object> user(String token) {
        Map<String, Object> user = UserEndpoints.user(token);
        Map<String, Object> member = new HashMap<>();
        member.put("id", user == null ? token : user.get("id"));
        member.put("nickname", user == null ? "用户" : user.get("nickname"));
        member.put("avatar", user == null ? null : user.get("avatar"));
        return member;
    }

    private static Object id(String token) {
        return user(token).get("id");
    }

    private static boolean author(Map<String, Object> schedule, String token) {
        return members(schedule).get(0).equals(token);
    }

    @SuppressWarnings("unchecked")
    private static List<String> members(Map<String, Object> schedule) {
        return (List<String>) schedule.get("members");
    }

    @SuppressWarnings("unchecked")
    private static Set<String> set(Map<String, Object> schedule, String key) {
        return (Set<String>) schedule.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> androidIds(Map<String, Object> schedule) {
        return (Map<String, String>) schedule.get("android_id");
    }

    private static List<String> cids(StubServer.Request request) {
        List<String> cids = new ArrayList<>();
        if (request.params.get("cids") instanceof Collection) {
            for (Object cid : (Collection<?>) request.params.get("cids")) {
                cids.add(String.valueOf(cid));
            }
        } else if (request.param("cid") != null) {
            cids.add(request.param("cid"));
        }
        return cids;
    }

    private static int num(StubServer.Request request, String key) {
        return Integer.parseInt(request.param(key));
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static Map<String, Object> box(String ico, String text) {
        Map<String, Object> box = new HashMap<>();
        box.put("ico", ico);
        box.put("text", text);
        return box;
    }

    private interface UserHandler {
        Object answer(String token) throws Exception;
    }

    private interface ScheduleHandler {
        Object answer(String token, Map<String, Object> schedule) throws Exception;
    }

    /** Runs handler for a logged-in request (one at a time); 401 without a token. */
    private static Object withUser(StubServer.Request request, UserHandler handler) throws Exception {
        if (empty(request.token())) {
            return StubServer.Reply.error(401, "请先登录哦。");
        }
        synchronized (ScheduleEndpoints.class) {
            return handler.answer(request.token());
        }
    }

    /** Runs handler with the schedule cid of which the user is a member; 404 otherwise. */
    private static Object withSchedule(StubServer.Request request, String cid, ScheduleHandler handler) throws Exception {
        return withUser(request, token -> {
            Map<String, Object> schedule = SCHEDULES.get(cid);
            if (schedule == null || !members(schedule).contains(token) || set(schedule, "deleted").contains(token)) {
                return StubServer.Reply.error(404, "该日程不存在。");
            }
            return handler.answer(token, schedule);
        });
    }
}
