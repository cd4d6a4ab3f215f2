// Part of the stand-in for the shop's server (which cannot be had here).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/** One call as an endpoint sees it: the unwrapped {"param": ...} body, headers, query, session. */
public class Request {
    public final String method;
    /** Path without leading slash, repeated slashes folded, e.g. "api/auth/login". */
    public final String path;
    /** For prefix routes: the part of the path after the prefix (e.g. "x.png" for "img/x.png"). */
    public final String rest;
    public final Headers headers;
    public final Map<String, String> query;
    /** The value of "param" in the body (object, array, string or JsonNull). */
    public final JsonElement param;
    final ShopServer server;
    final ShopState state;

    Request(ShopServer server, String method, String path, String rest, Headers headers,
            Map<String, String> query, JsonElement param) {
        this.server = server;
        this.state = server.state;
        this.method = method;
        this.path = path;
        this.rest = rest;
        this.headers = headers;
        this.query = query;
        this.param = param == null ? JsonNull.INSTANCE : param;
    }

    /** The body object, or an empty one when the body is not an object. */
    public JsonObject obj() {
        return param.isJsonObject() ? param.getAsJsonObject() : new JsonObject();
    }

    /** The body array, or an empty one when the body is not an array. */
    public JsonArray array() {
        return param.isJsonArray() ? param.getAsJsonArray() : new JsonArray();
    }

    /** The first of the keys that has a non-empty value in the body, as text; "" when none. */
    public String str(String... keys) {
        JsonObject o = obj();
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive()) {
                String s = e.getAsString().trim();
                if (!s.isEmpty() && !"null".equals(s)) return s;
            }
        }
        return "";
    }

    /** A whole number from the body (number or text); {@code fallback} when absent or not a number. */
    public long num(String key, long fallback) {
        String s = str(key);
        try {
            return s.isEmpty() ? fallback : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The user of the AccessToken header, or null when logged out or the token is unknown. */
    public ShopState.User user() {
        return state.userByToken(header("AccessToken"));
    }

    /** The logged-in user; throws the "601" answer when there is none. */
    public ShopState.User requireUser() {
        ShopState.User u = user();
        if (u == null) throw ApiError.notLoggedIn();
        return u;
    }

    /** Who is calling, for things kept per device (picture codes): the ClientInfo header. */
    public String clientKey() {
        String info = header("ClientInfo");
        return info.isEmpty() ? "anonymous" : info;
    }

    /** An absolute URL on this server for a path such as "img/a.png"; absolute URLs are kept. */
    public String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server.url() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
