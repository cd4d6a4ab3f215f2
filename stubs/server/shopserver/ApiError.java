// Part of the stand-in for the shop's server (which cannot be had here).
package shopserver;

/** A failed call: answered as {"code": code, "message": message} (HTTP 200, like the real server). */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The answer to a call that needs a logged-in user and has no valid AccessToken; the app then logs out and opens login. */
    public static ApiError notLoggedIn() {
        return new ApiError("601", "登录已失效，请重新登录");
    }
}
