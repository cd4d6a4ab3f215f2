// Part of the stand-in for the shop's server (which cannot be had here): a small HTTP server on
// loopback that serves the endpoints the app's Retrofit client calls, from in-memory state seeded
// from shop-data.json (a test resource).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shop's server stand-in. {@link #start()} binds 127.0.0.1 on a free port; {@link #url()} is
 * the base URL for the app's client. Requests are POSTs with {"param": body} (GsonRequestBodyConverter);
 * answers are {"code": "0", "message", "datas", "timestamp"} (server time "yyyy-MM-dd HH:mm:ss", as the app parses it). Endpoints live in the *Endpoints
 * classes; add one with {@link #on(String, Endpoint)}.
 */
public class ShopServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** An endpoint: returns the value for "datas", a {@link Reply}, or throws {@link ApiError}. */
    public interface Endpoint {
        Object handle(Request call);
    }

    static final String SEED = "/shop-data.json";

    final ShopState state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Endpoint> exact = new HashMap<>();
    private final Map<String, Endpoint> prefixed = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ShopServer(ShopState state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        LoginEndpoints.register(this);
        CommonEndpoints.register(this);
        ShareEndpoints.register(this);
        CartEndpoints.register(this);
        AddressEndpoints.register(this);
        OrderEndpoints.register(this);
        FileEndpoints.register(this);
        SearchEndpoints.register(this);
        HomeEndpoints.register(this);
        MessageEndpoints.register(this);
        ChannelEndpoints.register(this);
        GlobalEndpoints.register(this);
        StoreEndpoints.register(this);
        DetailsEndpoints.register(this);
        MineEndpoints.register(this);
        AftersalesEndpoints.register(this);
        WalletEndpoints.register(this);
    }

    /** Starts a server on 127.0.0.1 with a free port and the seed data of shop-data.json. */
    public static ShopServer start() {
        return start(0);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(ShopState.load(SEED), port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code made for the phone, or null when none was sent. */
    public String smsCode(String mobile) {
        synchronized (state) {
            ShopState.SmsCode c = state.smsCodes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    /** The last picture code (captcha) made, or null; the digits drawn in the getVcode image. */
    public String pictureCode() {
        synchronized (state) {
            return state.lastCaptcha;
        }
    }

    /** A user as the server keeps it now (for tests), or null. */
    public ShopState.User user(String userId) {
        synchronized (state) {
            return state.userById(userId);
        }
    }

    /** A shop as the server keeps it now (for tests), or null. */
    public ShopState.Shop shop(long id) {
        synchronized (state) {
            return state.shopById(id);
        }
    }

    /**
     * The payment service's answer for an order (its stand-in answers unpaid): the order is paid, as
     * the payment service would report. For tests only.
     */
    public void setPaid(String soCode) {
        synchronized (state) {
            for (ShopState.Order o : state.orders) {
                if (o.soCode.equals(soCode) && o.status == 1) {
                    o.status = 2;
                    for (ShopState.GroupInstance g : state.groupInstances) {
                        if (g.instanceId == o.instanceId) g.allPaid = true;
                    }
                }
            }
        }
    }

    /** The status of an order (1 to pay, 2 to ship, 3 to receive, 4 done, 5 cancelled); 0 when unknown. For tests. */
    public int orderStatus(String soCode) {
        synchronized (state) {
            for (ShopState.Order o : state.orders) {
                if (o.soCode.equals(soCode)) return o.status;
            }
            return 0;
        }
    }

    /** Opens a session for a seeded user, as a login would; returns its token. */
    public String session(String userId) {
        synchronized (state) {
            return state.newSession(state.userById(userId));
        }
    }

    /** Serves {@code path} (relative, e.g. "api/auth/login"). */
    public void on(String path, Endpoint endpoint) {
        exact.put(normalise(path), endpoint);
    }

    /** Serves every path starting with {@code prefix} (e.g. "img/"); the rest is {@link Request#rest}. */
    public void onPrefix(String prefix, Endpoint endpoint) {
        prefixed.put(normalise(prefix), endpoint);
    }

    /** A JSON object as an ordered map: obj("a", 1, "b", "x"). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Folds repeated slashes and drops the leading one: "//api//x" → "api/x". */
    static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = normalise(rawPath(ex.getRequestURI().toString()));
        String rest = "";
        Endpoint endpoint = exact.get(path);
        if (endpoint == null) {
            for (Map.Entry<String, Endpoint> e : prefixed.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    endpoint = e.getValue();
                    rest = path.substring(e.getKey().length());
                    break;
                }
            }
        }
        try {
            if (endpoint == null) {
                log(ex, path, "404");
                writeJson(ex, 404, answer("404", "接口不存在: " + path, null));
                return;
            }
            Request call = new Request(this, ex.getRequestMethod(), path, rest, ex.getRequestHeaders(),
                    query(ex.getRequestURI().getRawQuery()), param(readBody(ex)));
            Object result;
            String code = "0";
            String message = "成功";
            synchronized (state) {
                try {
                    result = endpoint.handle(call);
                } catch (ApiError e) {
                    result = null;
                    code = e.code;
                    message = e.getMessage();
                }
            }
            log(ex, path, code);
            if (result instanceof Reply && ((Reply) result).isRaw()) {
                writeRaw(ex, (Reply) result);
                return;
            }
            Map<String, Object> body = answer(code, message, result);
            writeJson(ex, "404".equals(code) ? 404 : 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            log(ex, path, "500");
            writeJson(ex, 500, answer("500", "服务器开小差了，请稍后再试", null));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> answer(String code, String message, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (result instanceof Reply) {
            Reply r = (Reply) result;
            body.putAll(r.topLevel);
            body.put("datas", r.datas);
        } else {
            body.put("datas", result);
        }
        body.put("timestamp", DetailsEndpoints.time(System.currentTimeMillis()));
        return body;
    }

    private void writeJson(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void writeRaw(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        long length = r.bytes != null ? r.bytes.length : r.length;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, length);
        try (OutputStream out = ex.getResponseBody()) {
            if (r.bytes != null) {
                out.write(r.bytes);
            } else {
                r.producer.write(out);
            }
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The value of "param" in a {"param": ...} body; a body of another shape is taken whole. */
    private static JsonElement param(String body) {
        if (body.trim().isEmpty()) return JsonNull.INSTANCE;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject() && e.getAsJsonObject().has("param")) {
                return ((JsonObject) e).get("param");
            }
            return e;
        } catch (JsonSyntaxException e) {
            return JsonNull.INSTANCE;
        }
    }

    /**
     * The path of a request target as sent. Not URI.getPath(): a target such as
     * "//api/v1/oms/..." (the file-center URLs) would be read as host "api".
     */
    static String rawPath(String target) {
        String p = target;
        int cut = p.indexOf('?');
        if (cut >= 0) p = p.substring(0, cut);
        cut = p.indexOf('#');
        if (cut >= 0) p = p.substring(0, cut);
        if (p.startsWith("http://") || p.startsWith("https://")) {
            int slash = p.indexOf('/', p.indexOf("://") + 3);
            p = slash < 0 ? "/" : p.substring(slash);
        }
        try {
            return URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return p;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    private static void log(HttpExchange ex, String path, String code) {
        System.out.println("shop server: " + ex.getRequestMethod() + " /" + path + " -> " + code);
    }

    /** Runs the server alone: {@code java shopserver.ShopServer [port]}; prints its URL. */
    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop server stand-in at " + s.url());
    }
}
