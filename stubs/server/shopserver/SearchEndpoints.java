// Part of the stand-in for the shop's server (which cannot be had here): goods search, adding goods
// to a shop, and the limited-time sale (sessions, their goods, reminders, banners).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * search.api.SearchApi (autoComplete, hotwordsRecommand, products, addShopSkus,
 * queryShopSkuCodeList, queryTlpTimeBar, queryTlpSkuByTimeBar) and ApiRequests.selectAds,
 * queryRemindBySkuCodes, editRemind.
 */
final class SearchEndpoints {

    /** gradeTimeType of a session: ended, started earlier, the current one, later today, later still. */
    static final int ENDED = 10;
    static final int STARTED = 20;
    static final int CURRENT = 30;
    static final int COMING = 40;
    static final int PREVIEW = 50;

    private SearchEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/search/autoComplete", SearchEndpoints::autoComplete);
        s.on("api/v1/search/hotwordsRecommand", SearchEndpoints::hotWords);
        s.on("api/v1/search/products", SearchEndpoints::products);
        s.on("api/v1/tlp/query/queryTlpTimeBar", SearchEndpoints::timeBar);
        s.on("api/v1/tlp/query/queryTlpSkuByTimeBar", SearchEndpoints::sessionSkus);
    }

    // ---- search ----

    /** {input, threshold} → [{keyword}]: hot words, brands, categories and goods names containing the input. */
    static Object autoComplete(Request call) {
        String input = call.str("input").toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>(call.state.hotWords);
        for (ShopState.Goods g : call.state.goods) {
            add(words, g.brandName);
            for (ShopState.Category c : call.state.categoryPath(g.navCatId)) add(words, c.name);
            add(words, g.name);
        }
        List<Object> out = new ArrayList<>();
        for (String w : words) {
            if (out.size() >= call.num("threshold", 10)) break;
            if (!input.isEmpty() && w.toLowerCase(Locale.ROOT).contains(input)) out.add(ShopServer.obj("keyword", w));
        }
        return out;
    }

    /** {type, threshold} → [{keyword}]: the hot words. */
    static Object hotWords(Request call) {
        List<Object> out = new ArrayList<>();
        for (String w : call.state.hotWords) {
            if (out.size() >= call.num("threshold", 10)) break;
            out.add(ShopServer.obj("keyword", w));
        }
        return out;
    }

    /**
     * {keyword, navigationCategoryId, brandIdStr, attrStrs, isCrossborder, stock, priceRange,
     * sortType, needAgg, pageNo, pageSize} → SearchResultBean. Filters the catalogue; a keyword
     * with no goods is retried once as its seeded correction. Sort: 1 newest, 2 sales, 3 price
     * down, 4 price up, 6 commission, 7 commission over price. needAgg "1" adds the brands and
     * attributes of the goods found (before the brand and attribute tags) as filter attributes.
     */
    static Object products(Request call) {
        String keyword = call.str("keyword");
        List<ShopState.Goods> base = filterBase(call, keyword);
        String corrected = null;
        if (base.isEmpty() && call.state.searchCorrections.containsKey(keyword)) {
            corrected = call.state.searchCorrections.get(keyword);
            base = filterBase(call, corrected);
        }
        Set<String> brands = idSet(call.str("brandIdStr"));
        Map<String, Set<String>> attrs = new LinkedHashMap<>();
        for (String id : idSet(call.str("attrStrs"))) {
            int colon = id.indexOf(':');
            String name = colon < 0 ? id : id.substring(0, colon);
            if (!attrs.containsKey(name)) attrs.put(name, new HashSet<>());
            attrs.get(name).add(id);
        }
        List<ShopState.Goods> found = new ArrayList<>();
        for (ShopState.Goods g : base) {
            if (!brands.isEmpty() && !brands.contains(g.brandId)) continue;
            boolean all = true;
            for (Set<String> wanted : attrs.values()) {
                boolean any = false;
                for (Map.Entry<String, String> a : g.attributes.entrySet()) {
                    any |= wanted.contains(a.getKey() + ":" + a.getValue());
                }
                all &= any;
            }
            if (all) found.add(g);
        }
        found.sort(sorting(call.str("sortType")));

        long pageNo = Math.max(1, call.num("pageNo", 1));
        long pageSize = Math.max(1, call.num("pageSize", ChannelEndpoints.PAGE_SIZE));
        List<Object> list = new ArrayList<>();
        for (long i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            list.add(resultItem(call, found.get((int) i)));
        }
        Map<String, Object> result = ShopServer.obj(
                "query", corrected != null ? corrected : keyword,
                "page", ShopServer.obj("list", list, "hasNextPage", pageNo * pageSize < found.size()));
        if (corrected != null) result.put("correctResponse", ShopServer.obj("correctKeyword", corrected));
        if ("1".equals(call.str("needAgg"))) result.put("attributes", aggregate(base));
        return result;
    }

    /**
     * The goods matching keyword (in the name, brand or category names), category (with the ones
     * below it), cross-border, stock and price; brands and attributes come after.
     */
    private static List<ShopState.Goods> filterBase(Request call, String keyword) {
        long category = call.num("navigationCategoryId", 0);
        boolean crossBorderOnly = "1".equals(call.str("isCrossborder"));
        boolean inStockOnly = "1".equals(call.str("stock"));
        String[] range = call.str("priceRange").split("_", -1);
        double low = number(range[0], Double.NEGATIVE_INFINITY);
        double high = range.length > 1 ? number(range[1], Double.POSITIVE_INFINITY) : Double.POSITIVE_INFINITY;
        String k = keyword.toLowerCase(Locale.ROOT);
        List<ShopState.Goods> out = new ArrayList<>();
        for (ShopState.Goods g : call.state.goods) {
            StringBuilder names = new StringBuilder(g.name + " " + g.brandName);
            for (ShopState.Category c : call.state.categoryPath(g.navCatId)) names.append(' ').append(c.name);
            if (!k.isEmpty() && !names.toString().toLowerCase(Locale.ROOT).contains(k)) continue;
            if (category != 0 && !call.state.inCategory(g, category)) continue;
            if (crossBorderOnly && g.crossBorder != 1) continue;
            if (inStockOnly && g.stock <= 0) continue;
            if (g.price < low || g.price > high) continue;
            out.add(g);
        }
        return out;
    }

    private static Comparator<ShopState.Goods> sorting(String sortType) {
        switch (sortType) {
            case "2":
                return Comparator.comparingInt((ShopState.Goods g) -> g.sales).reversed();
            case "3":
                return Comparator.comparingDouble((ShopState.Goods g) -> g.price).reversed();
            case "4":
                return Comparator.comparingDouble(g -> g.price);
            case "6":
                return Comparator.comparingDouble((ShopState.Goods g) -> g.commission).reversed();
            case "7":
                return Comparator.comparingDouble((ShopState.Goods g) -> g.commission / g.price).reversed();
            default:
                return Comparator.comparing((ShopState.Goods g) -> g.listedDate == null ? "" : g.listedDate).reversed();
        }
    }

    /** One entry of page.list, in the shape of SearchResultBean.PageBean.ListBean. */
    private static Map<String, Object> resultItem(Request call, ShopState.Goods g) {
        Map<String, Object> item = ShopServer.obj(
                "skuCode", g.skuCode,
                "productName", g.name,
                "title", g.brandName,
                "imgUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)),
                "isCrossborder", g.crossBorder,
                "isFreeTax", g.freeTax,
                "price", g.price,
                "rebate", g.commission,
                "realPrice", ShareEndpoints.money(g.price),
                "realSaleCommission", ShareEndpoints.money(g.commission),
                "realPriceStr", ShareEndpoints.money(g.price),
                "realSaleCommissionStr", ShareEndpoints.money(g.commission),
                "hasGift", 0,
                "hasRealStock", g.stock > 0 ? 1 : 0);
        for (ShopState.Groupon act : call.state.groupons) {
            if (act.skuCode.equals(g.skuCode) && act.endTime > System.currentTimeMillis()) {
                item.put("groupInfo", ShopServer.obj("activityId", act.id, "successUserLimit", act.groupSize,
                        "activityItemPrice", act.grouponPrice, "salesCommission", g.commission));
            }
        }
        ShopState.TlpSession session = runningSession(call.state, g.skuCode);
        if (session != null) {
            item.put("tlpInfo", ShopServer.obj("id", String.valueOf(session.tlpId)));
        }
        return item;
    }

    /** 品牌 (value id = brand id) and each attribute name (value id = "name:value") of the goods. */
    private static List<Object> aggregate(List<ShopState.Goods> goods) {
        Map<String, String> brands = new LinkedHashMap<>();
        Map<String, Set<String>> attrs = new LinkedHashMap<>();
        for (ShopState.Goods g : goods) {
            if (g.brandId != null) brands.put(g.brandId, g.brandName);
            for (Map.Entry<String, String> a : g.attributes.entrySet()) {
                if (!attrs.containsKey(a.getKey())) attrs.put(a.getKey(), new LinkedHashSet<>());
                attrs.get(a.getKey()).add(a.getValue());
            }
        }
        List<Object> out = new ArrayList<>();
        if (!brands.isEmpty()) {
            List<Object> values = new ArrayList<>();
            for (Map.Entry<String, String> b : brands.entrySet()) {
                values.add(ShopServer.obj("id", b.getKey(), "name", b.getValue()));
            }
            out.add(ShopServer.obj("name", "品牌", "attributeValues", values));
        }
        for (Map.Entry<String, Set<String>> a : attrs.entrySet()) {
            List<Object> values = new ArrayList<>();
            for (String v : a.getValue()) {
                values.add(ShopServer.obj("id", a.getKey() + ":" + v, "name", v));
            }
            out.add(ShopServer.obj("name", a.getKey(), "attributeValues", values));
        }
        return out;
    }

    // ---- limited-time sale ----

    /** {} → TimeBarListBean: every session, typed by the time now. */
    static Object timeBar(Request call) {
        List<Object> bars = new ArrayList<>();
        for (ShopState.TlpSession session : call.state.tlpSessions) {
            int type = type(call.state, session);
            long start = start(call.state, session);
            bars.add(ShopServer.obj(
                    "gradeTimeId", session.gradeTimeId,
                    "gradeTimeStr", new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(start)),
                    "gradeTimeType", type,
                    "typeDesc", describe(type),
                    "startTime", DetailsEndpoints.time(start),
                    "endTime", DetailsEndpoints.time(end(call.state, session)),
                    "tlpId", String.valueOf(session.tlpId)));
        }
        return ShopServer.obj("timeBarList", bars);
    }

    /** {tlpId, gradeTimeId, curPageNo, pageSize} → TlpSkuBean: a page of the session's goods. */
    static Object sessionSkus(Request call) {
        ShopState.TlpSession session = session(call.state, call.str("tlpId"));
        if (session == null) {
            throw new ApiError("5001", "限时购场次不存在");
        }
        long pageNo = Math.max(1, call.num("curPageNo", 1));
        long pageSize = Math.max(1, call.num("pageSize", 10));
        int type = type(call.state, session);
        List<Object> list = new ArrayList<>();
        for (long i = (pageNo - 1) * pageSize; i < Math.min(session.skus.size(), pageNo * pageSize); i++) {
            ShopState.TlpSku s = session.skus.get((int) i);
            ShopState.Goods g = call.state.goodsBySku(s.skuCode);
            list.add(ShopServer.obj(
                    "skuCode", s.skuCode,
                    "tlpId", String.valueOf(session.tlpId),
                    "productName", g.name,
                    "picUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)),
                    "startTime", DetailsEndpoints.time(start(call.state, session)),
                    "tlpPrice", ShareEndpoints.money(s.tlpPrice),
                    "saleCommissionAmount", ShareEndpoints.money(g.commission),
                    "status", type >= COMING ? 1 : 0,
                    "canUseStock", s.stock,
                    "isCrossBorder", g.crossBorder,
                    "isTaxFree", g.freeTax,
                    "hasGiftFlag", 0,
                    "hasCouponFlag", 0));
        }
        return ShopServer.obj("list", list, "hasNextPage", pageNo * pageSize < session.skus.size());
    }

    /** {tlpId, skuCodes[]} → [RemindSku]: whether the user (none when logged out) set a reminder for each. */
    static Object reminders(Request call) {
        ShopState.User u = call.user();
        String tlpId = call.str("tlpId");
        JsonElement codes = call.obj().get("skuCodes");
        List<Object> out = new ArrayList<>();
        for (JsonElement code : codes != null && codes.isJsonArray() ? (JsonArray) codes : new JsonArray()) {
            String sku = code.getAsString();
            out.add(ShopServer.obj("skuCode", sku,
                    "hasRemind", u != null && call.state.tlpReminders.contains(u.userId + "|" + tlpId + "|" + sku)));
        }
        return out;
    }

    /**
     * Needs login. {tlpId, skuCode, remindFlag 1 set / 0 cancel} → RemindBean; needPopup when the
     * reminder changed. Only for a session that has not started.
     */
    static Object editRemind(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.TlpSession session = session(call.state, call.str("tlpId"));
        if (session == null || sku(session, call.str("skuCode")) == null) {
            throw new ApiError("5002", "该商品不在此限时购场次中");
        }
        if (type(call.state, session) < COMING) {
            throw new ApiError("5003", "活动已开始，无需提醒");
        }
        String key = u.userId + "|" + session.tlpId + "|" + call.str("skuCode");
        boolean changed = call.num("remindFlag", 1) == 1
                ? call.state.tlpReminders.add(key) : call.state.tlpReminders.remove(key);
        return ShopServer.obj("needPopup", changed);
    }

    static ShopState.TlpSession session(ShopState state, String tlpId) {
        for (ShopState.TlpSession s : state.tlpSessions) {
            if (String.valueOf(s.tlpId).equals(tlpId)) return s;
        }
        return null;
    }

    /** The running session that sells the goods (the one started last), or null. */
    static ShopState.TlpSession runningSession(ShopState state, String skuCode) {
        ShopState.TlpSession found = null;
        for (ShopState.TlpSession session : state.tlpSessions) {
            int type = type(state, session);
            if ((type == STARTED || type == CURRENT) && sku(session, skuCode) != null) found = session;
        }
        return found;
    }

    static ShopState.TlpSku sku(ShopState.TlpSession session, String skuCode) {
        for (ShopState.TlpSku s : session.skus) {
            if (s.skuCode.equals(skuCode)) return s;
        }
        return null;
    }

    static long start(ShopState state, ShopState.TlpSession session) {
        return state.startedAt / 60_000 * 60_000 + session.startOffsetMinutes * 60_000;
    }

    static long end(ShopState state, ShopState.TlpSession session) {
        return start(state, session) + session.durationMinutes * 60_000;
    }

    /**
     * Ended: 10. Running: 30 for the one started last, 20 for the others. Not started: 40 when
     * it starts within a day, else 50.
     */
    static int type(ShopState state, ShopState.TlpSession session) {
        long now = System.currentTimeMillis();
        long start = start(state, session);
        if (start > now) {
            return start - now <= 24 * 60 * 60_000L ? COMING : PREVIEW;
        }
        if (start + session.durationMinutes * 60_000 <= now) {
            return ENDED;
        }
        for (ShopState.TlpSession other : state.tlpSessions) {
            long s = start(state, other);
            if (s > start && s <= now && s + other.durationMinutes * 60_000 > now) return STARTED;
        }
        return CURRENT;
    }

    private static String describe(int type) {
        switch (type) {
            case ENDED: return "已结束";
            case STARTED: return "已开抢";
            case CURRENT: return "抢购中";
            case COMING: return "即将开抢";
            default: return "明日预告";
        }
    }

    /** "a, b,c" → {a, b, c} */
    private static Set<String> idSet(String joined) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static void add(Set<String> words, String w) {
        if (w != null && !w.isEmpty()) words.add(w);
    }

    private static double number(String s, double fallback) {
        try {
            return s.trim().isEmpty() ? fallback : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
