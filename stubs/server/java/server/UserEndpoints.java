/*
 * Keeps the users, their inbox messages and the pending captcha texts and SMS codes in static maps
 * for the whole JVM, guarded by the class lock, which both the synchronized methods and withUser
 * take. A captcha id is removed on the first SMS request that names it, and an SMS code is removed
 * once it matches, so each can be used only once. Login by phone or WeChat reuses the user that
 * holds that phone or openid, or creates one with a random UUID token and a welcome message.
 * Endpoints that need a user go through withUser, which answers 401 when the token has no user.
 * The other endpoint classes call user, token, sendMessage and joined to read users and put
 * messages into inboxes.
 */
package server;

import com.melsarel.calendar.common.config.ApiUrls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in backend endpoints of the users: image captchas and SMS codes, login by phone and code or
 * by WeChat auth code (a Google ID token can't be checked here and is refused), binding, nickname,
 * avatar, log off, each user's messages and home-card interests.
 *
 * Nothing sends SMS or draws for a person here: each issued captcha text and SMS code is printed
 * to this server's log, and kept JVM-wide in the system properties "stub.captcha" (the last
 * captcha) and "stub.sms.PHONE", where a run or a test reads them. A user's token stays the same
 * across logins, so what the user posted to the other endpoints stays theirs.
 */
public class UserEndpoints implements StubServer.Endpoints {

    private static final Random RANDOM = new Random();
    /** token -> user */
    private static final Map<String, Map<String, Object>> USERS = new HashMap<>();
    /** token -> messages, newest first */
    private static final Map<String, List<Map<String, Object>>> MESSAGES = new HashMap<>();
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static int lastId;

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.CAPTCHA, request -> captcha());
        server.on(ApiUrls.SMS_CODE, UserEndpoints::smsCode);
        server.on(ApiUrls.LOGIN, UserEndpoints::login);
        server.on(ApiUrls.BIND_PHONE, request -> withUser(request, user -> {
            String phone = request.param("phone");
            if (!codeMatches(phone, request.param("code"))) {
                return StubServer.Reply.error(400, "验证码不正确。");
            }
            if (find("phone", phone) != null) {
                return StubServer.Reply.error(400, "该手机号已绑定其他账号。");
            }
            user.put("phone", phone);
            user.put("bind", true);
            return reply(user, "绑定成功！");
        }));
        server.on(ApiUrls.BIND_WECHAT, request -> withUser(request, user -> {
            String openid = "wx_" + request.param("code");
            if (find("openid", openid) != null) {
                return StubServer.Reply.error(400, "该微信已绑定其他账号。");
            }
            user.put("openid", openid);
            user.put("bind", true);
            return reply(user, "绑定成功！");
        }));
        server.on(ApiUrls.NICKNAME, request -> withUser(request, user -> {
            String nickname = request.param("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                return StubServer.Reply.error(400, "昵称不能为空。");
            }
            user.put("nickname", nickname.trim());
            return reply(user, "修改成功！");
        }));
        server.on(ApiUrls.AVATAR, request -> withUser(request, user -> {
            byte[] image = Base64.getDecoder().decode(request.param("avatar"));
            String path = "/avatar/" + user.get("id") + "_" + (++lastId) + ".png";
            server.on(path, r -> {
                StubServer.Reply reply = new StubServer.Reply(200, image);
                reply.type = "image/png";
                return reply;
            });
            user.put("avatar", ApiUrls.BASE_URL + path);
            return reply(user, "修改成功！");
        }));
        server.on(ApiUrls.LOGOFF, request -> withUser(request, user -> {
            USERS.remove(request.token());
            MESSAGES.remove(request.token());
            return box("face_3", "账号已注销。");
        }));
        server.on(ApiUrls.MESSAGE_LIST, request -> withUser(request, user -> MESSAGES.get(request.token())));
        server.on(ApiUrls.MESSAGE_DETAIL, request -> withUser(request, user -> {
            Map<String, Object> message = message(request);
            if (message == null) {
                return StubServer.Reply.error(404, "消息不存在。");
            }
            message.put("count", 0);
            return message;
        }));
        server.on(ApiUrls.MESSAGE_CONFIRM, request -> withUser(request, user -> {
            Map<String, Object> message = message(request);
            Map<?, ?> schedule = message == null ? null : (Map<?, ?>) message.get("schedule");
            if (schedule != null) {
                // an open invite: confirming it joins the schedule; else the schedule as the user sees it now
                schedule = item(message).get("calendar_message_status").equals(1)
                        ? ScheduleEndpoints.join(request.token(), String.valueOf(schedule.get("share_secret")))
                        : ScheduleEndpoints.find(request.token(), String.valueOf(schedule.get("id")));
            }
            return schedule != null ? schedule : StubServer.Reply.error(404, "该日程已被删除。");
        }));
        server.on(ApiUrls.INTEREST_LIST, request -> {
            List<Map<String, Object>> interests = new Gson().fromJson(request.data("interests.json"), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            for (Map<String, Object> interest : interests) {
                for (Map<String, Object> chosen : request.items("interest")) {
                    if (chosen.get("card_group").equals(interest.get("card_group"))) {
                        interest.put("hide", chosen.get("hide"));
                    }
                }
            }
            return interests;
        });
        server.on(ApiUrls.INTEREST_UPDATE, request -> {
            List<Map<String, Object>> chosen = request.items("interest");
            chosen.removeIf(item -> item.get("card_group").equals(request.param("card_group")));
            Map<String, Object> item = new HashMap<>();
            item.put("card_group", request.param("card_group"));
            item.put("hide", Boolean.parseBoolean(request.param("hide")));
            chosen.add(item);
            return item;
        });
    }

    /** The user logged in with this token; null when there is none. */
    public static synchronized Map<String, Object> user(String token) {
        return USERS.get(token);
    }

    /** The token of the user with this id; null when there is none. */
    public static synchronized String token(String id) {
        Map<String, Object> user = find("id", id);
        return user == null ? null : (String) user.get("token");
    }

    /** Puts a message into the inbox of the user with this token, as the newest. */
    public static synchronized void sendMessage(String token, String name, String title, String content, int type, Map<String, Object> schedule) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> item = new HashMap<>();
        item.put("id", "m" + (++lastId));
        item.put("title", title);
        item.put("content", content);
        item.put("timestamp", now);
        Map<String, Object> message = new HashMap<>(item);
        message.put("name", name);
        message.put("icon", name.substring(0, 1));
        message.put("icon_color", type == 1 ? "#FF42A5F5" : "#FFFF8A65");
        message.put("count", 1);
        message.put("message_type", type);
        message.put("schedule", schedule);
        // an invite (a schedule with its share secret) is open, 1, until its invitee joins, 2
        item.put("calendar_message_status", schedule != null && schedule.get("share_secret") != null ? 1 : 0);
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(item);
        message.put("data", data);
        MESSAGES.computeIfAbsent(token, t -> new ArrayList<>()).add(0, message);
    }

    /** The user with token joined the schedule with this id: their open invites to it are accepted. */
    public static synchronized void joined(String token, Object scheduleId) {
        for (Map<String, Object> message : MESSAGES.getOrDefault(token, new ArrayList<>())) {
            if (message.get("schedule") != null && scheduleId.equals(((Map<?, ?>) message.get("schedule")).get("id"))) {
                item(message).replace("calendar_message_status", 1, 2);
            }
        }
    }

    /** A message's one item, which carries its status. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(Map<String, Object> message) {
        return ((List<Map<String, Object>>) message.get("data")).get(0);
    }

    private static Object captcha() throws Exception {
        String text = String.format("%04d", RANDOM.nextInt(10000));
        String id = UUID.randomUUID().toString();
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFF3E0));
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(0x1E3A8A));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(text, 24, 33);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        synchronized (UserEndpoints.class) {
            CAPTCHAS.put(id, text);
        }
        System.setProperty("stub.captcha", text);
        System.out.println("stub server: captcha " + text);
        Map<String, Object> answer = new HashMap<>();
        answer.put("captcha_id", id);
        answer.put("captcha_img", Base64.getEncoder().encodeToString(png.toByteArray()));
        return answer;
    }

    private static synchronized Object smsCode(StubServer.Request request) {
        String phone = request.param("phone");
        String captcha = CAPTCHAS.remove(String.valueOf(request.param("captcha_id")));
        if (captcha == null || !captcha.equals(request.param("captcha_code"))) {
            return StubServer.Reply.error(400, "图形验证码不正确。");
        }
        if (phone == null || !phone.matches("\\d{11}")) {
            return StubServer.Reply.error(400, "手机号格式不正确。");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        System.setProperty("stub.sms." + phone, code);
        System.out.println("stub server: SMS code for " + phone + ": " + code);
        return box("face_3", "验证码已发送，请注意查收。");
    }

    private static synchronized Object login(StubServer.Request request) {
        String way = String.valueOf(request.param("login_way"));
        Map<String, Object> user;
        if (way.equals("phone")) {
            String phone = request.param("phone");
            if (!codeMatches(phone, request.param("code"))) {
                return StubServer.Reply.error(400, "验证码不正确。");
            }
            user = find("phone", phone);
            if (user == null) {
                user = newUser(way, "phone", phone, "用户" + phone.substring(7));
            }
        } else if (way.equals("wechat") && request.param("code") != null) {
            String openid = "wx_" + request.param("code");
            user = find("openid", openid);
            if (user == null) {
                user = newUser(way, "openid", openid, "微信用户");
            }
        } else {
            return StubServer.Reply.error(401, "登录失败。");
        }
        return reply(user, "登录成功！");
    }

    private static boolean codeMatches(String phone, String code) {
        return code != null && code.equals(SMS_CODES.get(phone)) && SMS_CODES.remove(phone) != null;
    }

    private static Map<String, Object> newUser(String way, String key, String value, String nickname) {
        Map<String, Object> user = new HashMap<>();
        String token = UUID.randomUUID().toString();
        user.put("id", String.valueOf(10000 + (++lastId)));
        user.put("token", token);
        user.put("login_way", way);
        user.put(key, value);
        user.put("nickname", nickname);
        user.put("bind", false);
        user.put("gender", 0);
        USERS.put(token, user);
        sendMessage(token, "系统消息", "欢迎", "欢迎使用！每日宜忌、日程提醒和运势都在这里。", 0, null);
        return user;
    }

    private static Map<String, Object> find(String key, String value) {
        for (Map<String, Object> user : USERS.values()) {
            if (value.equals(user.get(key))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> message(StubServer.Request request) {
        for (Map<String, Object> message : MESSAGES.getOrDefault(request.token(), new ArrayList<>())) {
            if (message.get("id").equals(request.param("id"))) {
                return message;
            }
        }
        return null;
    }

    private interface UserHandler {
        Object answer(Map<String, Object> user) throws Exception;
    }

    private static Object withUser(StubServer.Request request, UserHandler handler) throws Exception {
        synchronized (UserEndpoints.class) {
            Map<String, Object> user = USERS.get(request.token());
            return user != null ? handler.answer(user) : StubServer.Reply.error(401, "请先登录哦。");
        }
    }

    /** The user with a message box. */
    private static Map<String, Object> reply(Map<String, Object> user, String text) {
        Map<String, Object> answer = new HashMap<>(user);
        answer.put("msg_box", box("face_3", text));
        return answer;
    }

    private static Map<String, Object> box(String ico, String text) {
        Map<String, Object> box = new HashMap<>();
        box.put("ico", ico);
        box.put("text", text);
        return box;
    }
}
