// Stand-in for the app's backend (the endpoints of net/APIConstants): a small HTTP server on
// loopback (JDK com.sun.net.httpserver), state in memory (Store), seeded from seed.json.
//
// Adding endpoints: write one class per area in this package, named as in AREAS below (e.g.
// ComicRoutes), implementing StubServer.Routes; register its paths in register() with
// server.on("GET", "cartoon/info/*", req -> ...). "*" matches one path segment (req.arg(i)).
// A class named in AREAS is picked up when it exists, so adding an area's file needs no edit
// here; a new area adds one line to AREAS. Shared state (users, tokens, balances) is in Store;
// an area's own state may live in its route class. Answers are maps turned into JSON (ok/fail).
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    private static final String[] AREAS = {
            "ServerRoutes",
            "AccountRoutes",
            "AnonRoutes",
            "HomeRoutes",
            "ComicRoutes",
            "WalletRoutes",
            "CastleRoutes",
            "SquareRoutes",
            "GroupRoutes",
            "MineRoutes",
            "UploadRoutes",
    };

    public interface Routes {
        void register(StubServer server);
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static StubServer sInstance;

    public final Store store;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    /** The lang header of the latest request (the app's language as it tells the server). */
    public volatile String lastLang;

    /**
     * Starts the server once per class loader on a free loopback port and points the app at it
     * (system property cfun.api.base, read by APIConstants; Qiniu uploads go to the same host).
     */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            try {
                sInstance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("cfun.api.base", sInstance.baseUrl());
        }
        return sInstance;
    }

    private StubServer() throws Exception {
        store = new Store();
        for (String area : AREAS) {
            Class<?> c;
            try {
                c = Class.forName(StubServer.class.getPackage().getName() + "." + area);
            } catch (ClassNotFoundException e) {
                continue;
            }
            ((Routes) c.getDeclaredConstructor().newInstance()).register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Every request served so far, as "METHOD path" (e.g. "GET user/info"). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void on(String method, String path, Handler handler) {
        routes.add(new Object[]{method, path.split("/"), handler});
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(ex, store);
        synchronized (requests) {
            requests.add(req.method + " " + req.path);
        }
        lastLang = ex.getRequestHeaders().getFirst("lang");
        Object answer = null;
        int status = 200;
        try {
            Handler handler = find(ex.getRequestMethod(), req);
            if (handler == null) {
                System.err.println("stub server: no route for " + ex.getRequestMethod() + " " + req.path);
                status = 404;
                answer = fail("404", "no such endpoint");
            } else {
                synchronized (store) {
                    answer = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail("500", String.valueOf(e));
        }
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            out = (answer instanceof String ? (String) answer : new GsonBuilder().disableHtmlEscaping().create().toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Handler find(String method, Req req) {
        String[] parts = req.path.split("/");
        for (Object[] r : routes) {
            String[] pattern = (String[]) r[1];
            if (!method.equals(r[0]) || pattern.length != parts.length) {
                continue;
            }
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if ("*".equals(pattern[i])) {
                    args.add(parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                req.args = args;
                return (Handler) r[2];
            }
        }
        return null;
    }

    /** A success answer: code "200" and the given key/value pairs. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> fail(String code, String err) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("err", err);
        return m;
    }

    /** One page of a list (page from 1, count per page). */
    public static <T> List<T> page(List<T> all, int page, int count) {
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** One request: path (without the leading '/'), path arguments, query, JSON body, user. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final JsonObject body;
        /** The body as sent (a JSON object is also parsed into body). */
        public final String text;
        public final String token;
        List<String> args;
        private final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().substring(1);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            }
            token = ex.getRequestHeaders().getFirst("Authentication");
            text = read(ex.getRequestBody());
            JsonElement json = text.trim().startsWith("{") ? JsonParser.parseString(text) : null;
            body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        public String arg(int i) {
            return args.get(i);
        }

        /** A body field as a string, or null. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int page() {
            return query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        }

        public int count() {
            return query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
        }

        /** The user the Authentication token names, or null. */
        public Store.User user() {
            return store.userByToken(token);
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
