package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in of the app's HTTP backend, which can't be had: a com.sun.net.httpserver server on
 * 127.0.0.1, on an ephemeral port, one per JVM.
 *
 * Start: StubServer.start() (the start command; surefire calls it through this class, its
 * listener, before any test). It sets the system property "calendar.api.base" that ApiUrls reads,
 * so the app calls it. Robolectric loads classes in several class loaders: start() finds a running
 * server through that property and starts none then.
 *
 * Endpoints: each area adds one file to this package, a class named *Endpoints that implements
 * StubServer.Endpoints; start() finds them all and calls register(server), which maps URLs
 * (ApiUrls constants, or paths) to handlers, e.g.
 *     server.on(ApiUrls.AD_URL, request -> Collections.singletonMap("image_url", request.fileUrl("ad.png")));
 * A handler gets the Request (its params from the query and the JSON or form body, the user's
 * token, that user's store of posted items, the data files) and returns the reply body: a String
 * (JSON text), byte[], a Reply (status and body; Reply.error gives the app's error message box),
 * or any other object, sent as JSON. Data files are in stubs/server/data/, also served at /files/.
 *
 * Down: setDown(true) (a system property, seen JVM-wide) drops every connection unanswered, as
 * a server that is down.
 */
public class StubServer extends RunListener {
    public static final String BASE_PROPERTY = "calendar.api.base";
    private static final String DOWN_PROPERTY = "stub.server.down";
    private static final File DATA = new File(System.getProperty("stub.server.data", "stubs/server/data"));

    /** One area's endpoints. */
    public interface Endpoints {
        void register(StubServer server);
    }

    public interface Handler {
        Object answer(Request request) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    /** token -> kind -> items posted by that user */
    private final Map<String, Map<String, List<Map<String, Object>>>> store = new HashMap<>();
    private String base;

    /** Starts the server once per JVM; returns its base URL. */
    public static synchronized String start() {
        String running = System.getProperty(BASE_PROPERTY);
        if (running != null) {
            return running;
        }
        try {
            StubServer server = new StubServer();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.base = "http://127.0.0.1:" + http.getAddress().getPort();
            System.setProperty(BASE_PROPERTY, server.base);
            server.registerAll();
            http.createContext("/", server::serve);
            http.start();
            return server.base;
        } catch (IOException | RuntimeException e) {
            System.clearProperty(BASE_PROPERTY);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    public static void setDown(boolean down) {
        System.setProperty(DOWN_PROPERTY, String.valueOf(down));
    }

    /** Test helper: runs the main looper until done() holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Maps the path of url (a full URL or a path) to handler. */
    public void on(String url, Handler handler) {
        handlers.put(URI.create(url).getPath(), handler);
    }

    private void registerAll() {
        File dir = new File(URI.create(StubServer.class.getResource("").toString()));
        String[] names = dir.list((d, name) -> name.endsWith("Endpoints.class") && !name.contains("$"));
        for (String name : names == null ? new String[0] : names) {
            try {
                Class<?> type = Class.forName("server." + name.substring(0, name.length() - 6));
                ((Endpoints) type.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (Boolean.getBoolean(DOWN_PROPERTY)) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            if (path.startsWith("/files/")) {
                reply = file(path.substring("/files/".length()));
            } else if (handler == null) {
                reply = Reply.error(404, "not found: " + path);
            } else {
                Object answer = handler.answer(new Request(this, exchange));
                reply = answer instanceof Reply ? (Reply) answer : new Reply(200, answer);
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        byte[] body = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Reply file(String name) throws IOException {
        File file = new File(DATA, name);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            return Reply.error(404, "no file " + name);
        }
        Reply reply = new Reply(200, Files.readAllBytes(file.toPath()));
        reply.type = name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        return reply;
    }

    /** A reply: status and body (String, byte[] or an object sent as JSON). */
    public static class Reply {
        final int status;
        final Object body;
        String type = "application/json; charset=utf-8";

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        /** The app's error message box, {"ico","text"}, with status. */
        public static Reply error(int status, String text) {
            Map<String, Object> box = new HashMap<>();
            box.put("ico", "face_0");
            box.put("text", text);
            return new Reply(status, box);
        }

        byte[] bytes() {
            if (body instanceof byte[]) {
                return (byte[]) body;
            }
            String text = body == null ? "" : body instanceof String ? (String) body : new Gson().toJson(body);
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** One request as a handler sees it. */
    public static class Request {
        private final StubServer server;
        public final String method;
        public final Map<String, Object> params = new HashMap<>();
        private final String token;

        Request(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            method = exchange.getRequestMethod();
            decodeForm(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json") && !body.isEmpty()) {
                params.putAll(new Gson().<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() {
                }.getType()));
            } else {
                decodeForm(body);
            }
            String header = exchange.getRequestHeaders().getFirst("token");
            token = header != null ? header : params.containsKey("token") ? String.valueOf(params.get("token")) : "";
        }

        private void decodeForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** A param as text; JSON numbers without a fraction lose their ".0". */
        public String param(String name) {
            Object value = params.get(name);
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value == null ? null : String.valueOf(value);
        }

        public String token() {
            return token;
        }

        /** The items of one kind that this request's user posted (kept for the JVM's run). */
        public List<Map<String, Object>> items(String kind) {
            return server.store.computeIfAbsent(token, t -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
        }

        /** The text of data file name. */
        public String data(String name) throws IOException {
            return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
        }

        /** The URL at which this server serves data file name. */
        public String fileUrl(String name) {
            return server.base + "/files/" + name;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
