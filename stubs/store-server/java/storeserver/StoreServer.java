/*
 * Store server stand-in: a small working replacement for the store's app API (a WooCommerce shop behind an
 * app-builder API) that the app reaches through Utils.Network.API and Ion. It is no part of the app.
 *
 * - Binds 127.0.0.1 only, default port 8765; API base path /api/ (the app's setting store_api_url).
 *   Each API URL field of the app is served at /api/ + the field name lowercased without a leading "API_"
 *   (API_SORT_FILTER_SEARCH -> /api/sort_filter_search, REDEEM_POINTS -> /api/redeem_points), with or
 *   without a trailing slash; ids follow as path segments (/api/product_details/101). Sign-in is /api/login.
 * - Every API request needs the AmsClientID/AmsClientSecret headers of one of its two stores
 *   (store-one-client/store-one-secret, store-two-client/store-two-secret); user calls need
 *   "Authorization: Bearer <access token>". Errors carry "error" and "message" with the status code.
 * - Data: stubs/store-server/data/*.json (classpath store-data/), copied into memory on every start().
 *   Images (/img/...) are a plain solid PNG; the order-pay, order-received, payment-failed, terms and
 *   CMS pages are minimal HTML.
 * - The user: jane@example.com, password secret123 (with reward points and two orders).
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=storeserver.StoreServer -Dexec.classpathScope=test
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoreServer {
    public static final int DEFAULT_PORT = 8765;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer http;
    private ExecutorService pool;
    private Shop shop;

    public synchronized void start(int port) throws IOException {
        shop = new Shop(port);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** Lets every access token run out, so the next user call answers 401 (the app's refresh flow). */
    public void expireAccessTokens() {
        synchronized (shop) {
            shop.tokens.values().forEach(t -> t.addProperty("expires", 0));
        }
    }

    /** Changes one shop setting of a store (client id) as its admin would, e.g. the countries it sells to. */
    public void setSetting(String clientId, String id, Object value) {
        synchronized (shop) {
            shop.stores.stream().filter(e -> s(e, "client_id").equals(clientId)).forEach(e -> o(e, "settings").add(id, GSON.toJsonTree(value)));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StoreServer().start(port);
        System.out.println("Store server stand-in on http://127.0.0.1:" + port + "/api/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Req r = new Req(ex);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", shop.image(path), null);
                return;
            }
            Shop.Api api = path.startsWith("/api/") && !r.seg.isEmpty() ? shop.routes.get(r.seg.get(0)) : null;
            if (api == null) {
                String[] page;
                synchronized (shop) {
                    page = shop.web(r);
                }
                if (page[0].equals("404") && path.startsWith("/api/")) throw fail(404, "No route was found matching the URL and request method.");
                send(ex, Integer.parseInt(page[0]), "text/html; charset=utf-8", page[2].getBytes(StandardCharsets.UTF_8), page[1]);
                return;
            }
            JsonElement out;
            synchronized (shop) {
                out = shop.call(api, r);
            }
            if (r.total >= 0) {
                ex.getResponseHeaders().add("X-WP-Total", String.valueOf(r.total));
                ex.getResponseHeaders().add("X-WP-TotalPages", String.valueOf(r.totalPages));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8), null);
        } catch (ApiError e) {
            JsonObject o = obj("success", "false", "code", e.status, "error", e.getMessage(), "message", e.getMessage());
            send(ex, e.status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = obj("success", "false", "code", 500, "error", "Internal server error: " + e, "message", "Internal server error");
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String location) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        if (location != null) ex.getResponseHeaders().add("Location", location);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** One request: method, path segments after /api/, query (all values per key), JSON body, headers. */
    static final class Req {
        final String method, path, base;
        final List<String> seg = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final JsonObject body;
        final com.sun.net.httpserver.Headers headers;
        JsonObject store;
        int total = -1, totalPages;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
            String p = path.startsWith("/api/") ? path.substring(5) : path;
            for (String s : p.split("/")) if (!s.isEmpty()) seg.add(s);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject b = new JsonObject();
            try {
                if (text.startsWith("{")) b = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw fail(400, "Invalid JSON body");
            }
            body = b;
        }

        /** A parameter: the last query value of that name, else the body's field, else "". */
        String p(String key) {
            List<String> v = query.get(key);
            if (v != null && !v.isEmpty()) return v.get(v.size() - 1).trim();
            return s(body, key).trim();
        }

        int pInt(String key, int def) {
            try {
                return p(key).isEmpty() ? def : (int) Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** An error answer: the status code plus the text NetworkCall shows ("error" and "message"). */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static ApiError fail(int status, String message) {
        return new ApiError(status, message);
    }

    // ---- data files and JSON helpers ----

    /** Reads data/<name> from the classpath (store-data/) or, when run from the sources, the directory. */
    static JsonElement load(String name, int port) {
        try (InputStream in = StoreServer.class.getResourceAsStream("/store-data/" + name)) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/store-server/data", name));
            String text = new String(bytes, StandardCharsets.UTF_8).replace("http://127.0.0.1:8765", "http://127.0.0.1:" + port);
            return JsonParser.parseString(text);
        } catch (IOException e) {
            throw new IllegalStateException("store data " + name, e);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(tree(x));
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static boolean b(JsonObject o, String k) {
        return Arrays.asList("true", "1", "yes").contains(s(o, k).toLowerCase(Locale.ROOT));
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0);
    }

    /** Page `page` (from 1) of `items`, `perPage` a page; records the totals for the X-WP-* headers. */
    static <T> List<T> page(Req r, List<T> items, int defPerPage) {
        // Out-of-range values are clamped here: per_page to 1..100 and page to at least 1.
        // WordPress REST instead answers a per_page outside 1..100 with a 400 error.
        int per = Math.max(1, Math.min(100, r.pInt("per_page", defPerPage))), pg = Math.max(1, r.pInt("page", 1));
        r.total = items.size();
        r.totalPages = (items.size() + per - 1) / per;
        int from = Math.min(items.size(), (pg - 1) * per);
        return items.subList(from, Math.min(items.size(), from + per));
    }
}
