/*
 * Stand-in for the app's REST server, which can't be had: a small working replacement on the JDK's
 * HttpServer, records kept in memory. This file is the core: routing, the reply envelope, bearer
 * tokens. Each *Api class registers the endpoints of one part of ../shared/api.md.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** Gson for replies: nulls are written, as the app needs "response": null. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final AtomicInteger IDS = new AtomicInteger(100);
    /** Bearer token -> user. */
    public static final Map<String, User> TOKENS = new ConcurrentHashMap<>();

    public interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static final class Route {
        String method, path;
        boolean prefix, open;
        Handler handler;
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static String baseUrl;
    private HttpServer http;

    /** A new id, unique across every kind of record. */
    public static int nextId() {
        return IDS.incrementAndGet();
    }

    /** The address the server answers on, e.g. http://127.0.0.1:8084/ . */
    public static String baseUrl() {
        return baseUrl;
    }

    /**
     * Adds an endpoint that needs a bearer token. method is GET, POST, PUT, DELETE or "*"; path is
     * matched without case and without the leading slash. A path ending in "/*" matches every path
     * under it, the rest being Req.rest.
     */
    public static void route(String method, String path, Handler h) {
        add(method, path, h, false);
    }

    /** Adds an endpoint that answers without a token. */
    public static void open(String method, String path, Handler h) {
        add(method, path, h, true);
    }

    private static synchronized void add(String method, String path, Handler h, boolean open) {
        Route r = new Route();
        r.method = method.toUpperCase();
        r.prefix = path.endsWith("/*");
        r.path = (r.prefix ? path.substring(0, path.length() - 1) : path).toLowerCase();
        r.open = open;
        r.handler = h;
        ROUTES.add(r);
    }

    private static void registerAll() {
        AccountApi.register();
        LookupApi.register();
        SettingApi.register();
        EmployeeApi.register();
        FinanceApi.register();
        AnimalApi.register();
        BreedingApi.register();
        VaccineApi.register();
        MilkApi.register();
        LocationApi.register();
        ReportApi.register();
    }

    public static synchronized StubServer start(int port) throws Exception {
        if (ROUTES.isEmpty()) registerAll();
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        s.http.start();
        baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        return s;
    }

    /** Starts one server per JVM on a free port and points the app's setting at it. */
    public static synchronized String startForTests() throws Exception {
        String url = System.getProperty("api.base.url");
        if (url == null) {
            start(0);
            url = baseUrl;
            System.setProperty("api.base.url", url);
        } else {
            baseUrl = url; // a later Robolectric sandbox loads this class anew
        }
        return url;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8084;
        start(port);
        System.out.println("Stand-in server listening on " + baseUrl);
    }

    private void serve(HttpExchange ex) {
        Resp resp;
        String lang = null;
        try {
            Req r = new Req(ex);
            lang = r.q("lang");
            resp = dispatch(r);
            if (lang == null) lang = r.rest; // e.g. api/UpdateAnimalDetails/hi
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, "An error has occurred: " + e);
        }
        if (resp.json != null) {
            LookupApi.localize(resp.json, lang);
            resp.body = GSON.toJson(resp.json).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Resp dispatch(Req r) throws Exception {
        Route found = null;
        boolean pathKnown = false;
        synchronized (StubServer.class) {
            for (Route route : ROUTES) {
                boolean match = route.prefix ? r.path.startsWith(route.path) : r.path.equals(route.path);
                if (!match) continue;
                pathKnown = true;
                if (route.method.equals("*") || route.method.equals(r.method)) {
                    found = route;
                    break;
                }
            }
        }
        if (found == null)
            return Resp.error(pathKnown ? 405 : 404, "No HTTP resource was found that matches the request URI '" + r.rawPath + "'.");
        if (found.prefix) r.rest = r.rawPath.substring(Math.min(found.path.length(), r.rawPath.length()));
        if (!found.open && r.user == null)
            return Resp.error(401, "Authorization has been denied for this request.");
        return found.handler.handle(r);
    }

    /** One request: lower-case path and query keys, leniently decoded values, the token's user. */
    public static final class Req {
        public final String method;
        /** Path without the leading slash, lower case. */
        public final String path;
        /** Path without the leading slash, as sent (decoded). */
        public final String rawPath;
        /** What follows a prefix route's path, as sent. */
        public String rest = "";
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        public final String contentType;
        public final User user;
        private JsonObject json;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod().toUpperCase();
            String raw = ex.getRequestURI().getRawPath();
            raw = decode(raw.startsWith("/") ? raw.substring(1) : raw);
            while (raw.endsWith("/")) raw = raw.substring(0, raw.length() - 1);
            rawPath = raw;
            path = raw.toLowerCase();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String part : q.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String k = eq < 0 ? part : part.substring(0, eq);
                    String v = eq < 0 ? "" : part.substring(eq + 1);
                    query.put(decode(k).toLowerCase(), decode(v));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            User u = null;
            if (auth != null) {
                String[] p = auth.trim().split("\\s+", 2);
                if (p.length == 2 && p[0].equalsIgnoreCase("bearer")) u = TOKENS.get(p[1]);
            }
            user = u;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** A query value by key (any case); null when absent, empty or the text "null". */
        public String q(String key) {
            String v = query.get(key.toLowerCase());
            return v == null || v.isEmpty() || v.equalsIgnoreCase("null") ? null : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body; an empty object when there is none. */
        public JsonObject json() {
            if (json == null) {
                String t = text().trim();
                json = t.isEmpty() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
            }
            return json;
        }

        /** A body value by key (any case) as text; null when absent, JSON null or empty. */
        public String s(String key) {
            for (Map.Entry<String, JsonElement> e : json().entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    JsonElement v = e.getValue();
                    if (v == null || v.isJsonNull()) return null;
                    String t = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    return t.isEmpty() ? null : t;
                }
            }
            return null;
        }

        /** A body array by key (any case) of ids sent as strings or numbers. */
        public List<Integer> ids(String key) {
            List<Integer> ids = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : json().entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonArray()) {
                    for (JsonElement v : e.getValue().getAsJsonArray()) ids.add((int) Double.parseDouble(v.getAsString()));
                }
            }
            return ids;
        }
    }

    /** One reply. */
    public static final class Resp {
        public int code = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;
        /** A JSON reply, written out (its labels in the asked language) when it is sent. */
        JsonElement json;

        /** {"status":true,"message":msg,"response":payload}; payload may be any object or null. */
        public static Resp ok(String message, Object payload) {
            JsonObject o = new JsonObject();
            o.addProperty("status", true);
            o.addProperty("message", message);
            o.add("response", payload == null ? JsonNull.INSTANCE : GSON.toJsonTree(payload));
            return json(200, o);
        }

        /** A refusal the app shows: {"status":false,"message":msg,"response":null}. */
        public static Resp fail(String message) {
            JsonObject o = new JsonObject();
            o.addProperty("status", false);
            o.addProperty("message", message);
            o.add("response", JsonNull.INSTANCE);
            return json(200, o);
        }

        /** A non-2xx reply with the capital "Message" key the app reads. */
        public static Resp error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", message);
            return json(code, o);
        }

        public static Resp json(int code, JsonElement e) {
            Resp r = bytes(code, "application/json; charset=utf-8", null);
            r.json = e;
            return r;
        }

        public static Resp bytes(int code, String contentType, byte[] body) {
            Resp r = new Resp();
            r.code = code;
            r.contentType = contentType;
            r.body = body;
            return r;
        }
    }
}
