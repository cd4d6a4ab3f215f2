// Part of the stand-in for the shop's server (which cannot be had here): the home and category
// tabs (home page floors, hot goods pages, categories, ads, new-user gift, hot search words).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** OptimizeApi.getHomeInfo/getHotWarefareInfo/getCategoryAreaInfo/getAdsByArea/getNewUserGiftInfo, SearchApi.hotwordsRecommend. */
final class HomeEndpoints {

    /** Hot goods on the home page's first load; load-more asks for further pages of its own size. */
    static final int HOT_PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    private HomeEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/cms/homePage/getInfo", HomeEndpoints::homeInfo);
        s.on("api/cms/homePage/getHotWarefareInfo", HomeEndpoints::hotGoods);
        s.on("api/cms/manage/adsDetail/selectCategroyAreaInfo", HomeEndpoints::categories);
        s.on("api/cms/manage/adsDetail/selectAdsByBelongArea", HomeEndpoints::ads);
        s.on("api/v1/coupon/newusergift/queryNewUserGiftInfo", HomeEndpoints::newUserGift);
    }

    /**
     * {userLevel} → the floors (HomeBean.datas): each CMS floor with its goods filled from the
     * catalogue, group-buy entries from the groupons, the notice floor from the announcements and
     * the hot goods floor from page 1 of the hot goods.
     */
    static Object homeInfo(Request call) {
        JsonArray floors = new JsonArray();
        for (JsonElement e : call.state.homeFloors) {
            JsonObject floor = e.getAsJsonObject().deepCopy();
            String type = floor.get("moduleType").getAsString();
            if ("105".equals(type)) {
                JsonArray elements = new JsonArray();
                elements.add(GSON.toJsonTree(hotPage(call, 1, HOT_PAGE_SIZE)));
                floor.add("elementDatas", elements);
            } else if ("107".equals(type)) {
                JsonArray notices = new JsonArray();
                for (ShopState.Announcement a : call.state.announcements) {
                    notices.add(GSON.toJsonTree(ShopServer.obj("contentCategory", "1",
                            "announcementId", a.id, "announcementTitle", a.title)));
                }
                floor.getAsJsonArray("elementDatas").get(0).getAsJsonObject().add("relateElementDatas", notices);
            } else {
                for (JsonElement element : floor.getAsJsonArray("elementDatas")) {
                    for (JsonElement entry : element.getAsJsonObject().getAsJsonArray("relateElementDatas")) {
                        fill(call, entry.getAsJsonObject());
                    }
                }
            }
            floors.add(floor);
        }
        return floors;
    }

    /** {pageSize, pageNo} → HomeBean.DatasBean of the hot goods floor with one element: that page. */
    static Object hotGoods(Request call) {
        int size = (int) Math.max(1, call.num("pageSize", HOT_PAGE_SIZE));
        int page = (int) Math.max(1, call.num("pageNo", 1));
        List<Object> elements = new ArrayList<>();
        elements.add(hotPage(call, page, size));
        return ShopServer.obj("moduleType", "105", "moduleName", "热门商品", "elementDatas", elements);
    }

    private static Map<String, Object> hotPage(Request call, int page, int size) {
        List<String> skus = call.state.hotGoods;
        List<Object> goods = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(skus.size(), page * size); i++) {
            ShopState.Goods g = call.state.goodsBySku(skus.get(i));
            if (g != null) goods.add(goodsEntry(call, g));
        }
        int pages = (skus.size() + size - 1) / size;
        return ShopServer.obj("elementId", "hot", "elementName", "热门商品", "totalCount", skus.size(),
                "curPageNo", page, "totalPageNum", pages, "hasNextPage", page < pages,
                "relateElementDatas", goods);
    }

    /** A CMS entry naming a skuCode, a group-buy activityId or a category (navCatId) gets its current data. */
    private static void fill(Request call, JsonObject entry) {
        if (entry.has("imgUrl")) entry.addProperty("imgUrl", call.abs(entry.get("imgUrl").getAsString()));
        if (entry.has("navCatId")) {
            List<ShopState.Category> path = call.state.categoryPath(entry.get("navCatId").getAsLong());
            if (!path.isEmpty()) entry.addProperty("categoryName", path.get(path.size() - 1).name);
        } else if (entry.has("activityId")) {
            ShopState.Groupon gp = call.state.grouponById(entry.get("activityId").getAsLong());
            ShopState.Goods g = gp == null ? null : call.state.goodsBySku(gp.skuCode);
            if (g == null) return;
            if ("1".equals(str(entry, "contentCategory"))) {
                entry.addProperty("timeEnd", DetailsEndpoints.time(gp.endTime));
                return;
            }
            JsonObject goods = GSON.toJsonTree(goodsEntry(call, g)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : goods.entrySet()) {
                if (!entry.has(f.getKey())) entry.add(f.getKey(), f.getValue());
            }
            entry.addProperty("activityName", g.name);
            entry.addProperty("activityItemPrice", money(gp.grouponPrice));
            entry.addProperty("marketPrice", money(g.price));
            entry.addProperty("salesCommission", money(g.commission));
            entry.addProperty("successUserLimit", String.valueOf(gp.groupSize));
            entry.addProperty("stockAvailable", gp.stock > 0 ? 1 : 0);
        } else if (entry.has("skuCode")) {
            ShopState.Goods g = call.state.goodsBySku(entry.get("skuCode").getAsString());
            if (g == null) return;
            JsonObject goods = GSON.toJsonTree(goodsEntry(call, g)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : goods.entrySet()) {
                if (!entry.has(f.getKey())) entry.add(f.getKey(), f.getValue());
            }
        }
    }

    /** One goods as a home grid entry (contentCategory "2"), opening its detail page. */
    private static Map<String, Object> goodsEntry(Request call, ShopState.Goods g) {
        return ShopServer.obj("contentCategory", "2", "skuCode", g.skuCode, "name", g.name,
                "imgUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)),
                "price", money(g.marketPrice), "marketPrice", money(g.marketPrice),
                "realPrice", money(g.price), "realSaleCommission", money(g.commission),
                "salesCommission", money(g.commission), "hasRealStock", g.stock > 0 ? 1 : 0,
                "stockAvailable", g.stock > 0 ? 1 : 0, "isCrossBorder", "0",
                "businessId", "205", "toUrl", "skuCode=" + g.skuCode);
    }

    /**
     * {validUserLevel} → List&lt;CategoryBean&gt;: the top categories of the catalogue, each with its
     * banner (opening the category's goods) and its sections of sub-categories.
     */
    static Object categories(Request call) {
        List<Object> out = new ArrayList<>();
        for (ShopState.Category c : call.state.categories) {
            List<Object> sections = new ArrayList<>();
            for (ShopState.Category section : c.children) {
                List<Object> children = new ArrayList<>();
                for (ShopState.Category child : section.children) {
                    children.add(ShopServer.obj("categoryId", child.id, "navigationCategoryName", child.name,
                            "isVisible", 1, "navigationImg", call.abs(child.img)));
                }
                sections.add(ShopServer.obj("categoryId", section.id, "navigationCategoryName", section.name,
                        "isVisible", 1, "childCategoryList", children));
            }
            Map<String, Object> bean = ShopServer.obj("id", c.id, "code", "C" + c.id, "categoryName", c.name,
                    "elementVoList", sections);
            if (c.banner != null) {
                bean.put("bannerVo", ShopServer.obj("id", c.id, "title", c.name, "imgUrl", call.abs(c.banner),
                        "toUrl", "navCatId=" + c.id, "businessId", "202", "recordStatus", 1));
            }
            out.add(bean);
        }
        return out;
    }

    /** {belongContentType, belongSubType, pageNo} → ArrayList&lt;AdBean&gt; of that area. */
    static Object ads(Request call) {
        String type = call.str("belongContentType");
        String sub = call.str("belongSubType");
        List<Object> out = new ArrayList<>();
        for (ShopState.Ad ad : call.state.ads) {
            if (ad.belongContentType.equals(type) && ad.belongSubType.equals(sub)) {
                out.add(ShopServer.obj("id", ad.id, "title", ad.title, "imgUrl", call.abs(ad.imgUrl),
                        "toUrl", ad.toUrl, "businessId", ad.businessId, "belongContentType", ad.belongContentType,
                        "belongSubType", ad.belongSubType));
            }
        }
        return out;
    }

    /** {type} → UserGiftBean: the new-user gift for a visitor not logged in; "0" for a logged-in user. */
    static Object newUserGift(Request call) {
        return ShopServer.obj("totalAmountStr", call.user() == null ? call.state.newUserGift : "0");
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
