// Part of the stand-in for the shop's server (which cannot be had here): calls shared by many
// screens (tracking, unread messages, cart badge, app version).
package shopserver;

import java.util.Map;

/** ApiRequests.reportTracker/countUnReadMsg/checkAppVersion, cart/CartApi.countShoppingCart. */
final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/tracker/receive", CommonEndpoints::tracker);
        s.on("api/v1/message/countUnReadMsg", CommonEndpoints::unreadMessages);
        s.on("api/v2/cart/countShoppingCart", CommonEndpoints::cartCount);
        s.on("api/cms/appVersionManager/selectByVersionNum", CommonEndpoints::appVersion);
    }

    /** [event, ...] → String: the number of events taken. No login needed. */
    static Object tracker(Request call) {
        int n = call.array().size();
        call.state.trackerEvents += n;
        return String.valueOf(n);
    }

    /** {} → Integer: unread messages of the logged-in user; 0 when logged out. */
    static Object unreadMessages(Request call) {
        ShopState.User u = call.user();
        int n = 0;
        if (u != null) {
            for (ShopState.Message m : call.state.messages) {
                if (u.userId.equals(m.userId) && !m.read) n++;
            }
        }
        return n;
    }

    /** {shopId} → Integer: pieces in the logged-in user's cart (sum of quantities); 0 when logged out. */
    static Object cartCount(Request call) {
        ShopState.User u = call.user();
        int n = 0;
        if (u != null) {
            for (ShopState.CartLine line : call.state.cartOf(u.userId)) {
                n += line.quantity;
            }
        }
        return n;
    }

    /**
     * {versionNum} → UpgradeBean of the newest version in the data, when it is newer than
     * versionNum; else one with empty url and content (the updater then sees no update).
     */
    static Object appVersion(Request call) {
        String current = call.str("versionNum");
        ShopState.AppVersion newest = null;
        for (ShopState.AppVersion v : call.state.appVersions) {
            if (newest == null || compareVersions(v.versionNum, newest.versionNum) > 0) newest = v;
        }
        if (newest == null || (!current.isEmpty() && compareVersions(newest.versionNum, current) <= 0)) {
            return ShopServer.obj("versionNum", current, "versionName", current, "content", "",
                    "url", "", "force", false, "fileSize", 0);
        }
        Map<String, Object> bean = ShopServer.obj(
                "versionNum", newest.versionNum,
                "versionName", newest.versionName,
                "content", newest.content,
                "url", call.abs(FileEndpoints.DOWNLOAD + newest.fileName),
                "force", newest.force,
                "fileSize", newest.fileSize);
        return bean;
    }

    /** Compares dotted version numbers part by part ("1.10.0" > "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
