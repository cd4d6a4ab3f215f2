// Part of the stand-in for the shop's server (which cannot be had here): the channel lists (rebate
// ranking, hot, new and boutique goods) and the goods of a content area.
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * OptimizeApi.getCategories/searchRebateProducts/getHotCategoryList/getWarefareByArea. Lists come in
 * pages of {@link #PAGE_SIZE}, asked for by "pageNo" (from 1).
 */
final class ChannelEndpoints {

    static final int PAGE_SIZE = 4;

    private ChannelEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/cms/getFrontCategories", ChannelEndpoints::frontCategories);
        s.on("api/v1/search/rebateProducts", ChannelEndpoints::rebateProducts);
        s.on("api/cms/homePage/getHotCategoryList", ChannelEndpoints::channelTabs);
        s.on("api/cms/manage/warefareDetail/selectWarefareByBelongArea", ChannelEndpoints::goodsOfArea);
    }

    /** {queryDepth} → CategoryListBean: the top categories of the catalogue (one level). */
    static Object frontCategories(Request call) {
        List<Object> list = new ArrayList<>();
        for (ShopState.Category c : call.state.categories) {
            list.add(ShopServer.obj("id", c.id, "navigationCategoryName", c.name,
                    "navigationImg", call.abs(c.img), "isVisible", 1));
        }
        return ShopServer.obj("list", list);
    }

    /**
     * {sortType, navigationCategoryId, pageNo} → CategoryResultBean: goods of the category (0: all)
     * by commission, highest first: "6" the amount, "7" the rate of the price.
     */
    static Object rebateProducts(Request call) {
        String sortType = call.str("sortType");
        Comparator<ShopState.Goods> order;
        if ("6".equals(sortType)) {
            order = Comparator.comparingDouble(g -> -g.commission);
        } else if ("7".equals(sortType)) {
            order = Comparator.comparingDouble(g -> -g.commission / g.price);
        } else {
            throw new ApiError("1001", "排序方式不正确");
        }
        long catId = call.num("navigationCategoryId", 0);
        List<ShopState.Goods> goods = new ArrayList<>();
        for (ShopState.Goods g : call.state.goods) {
            if (catId == 0 || call.state.inCategory(g, catId)) goods.add(g);
        }
        goods.sort(order);
        return ShopServer.obj("page", page(call, goods, true));
    }

    /** {} → [NavigationBean]: the navigation tabs of the hot and boutique channels. */
    static Object channelTabs(Request call) {
        List<Object> list = new ArrayList<>();
        for (ShopState.ChannelTab t : call.state.channelTabs) {
            list.add(ShopServer.obj("id", t.id, "moduleName", t.name));
        }
        return list;
    }

    /**
     * {belongContentType, belongSubType, vesselId?, pageNo} → ChannelProductsBean: the goods placed in
     * the area, in the vessel when one other than 0 is given, else in all its vessels.
     */
    static Object goodsOfArea(Request call) {
        String type = call.str("belongContentType");
        String subType = call.str("belongSubType");
        long vesselId = call.num("vesselId", 0);
        Set<String> skus = new LinkedHashSet<>();
        int size = PAGE_SIZE;
        for (ShopState.WarefareArea a : call.state.warefareAreas) {
            if (a.belongContentType.equals(type) && a.belongSubType.equals(subType)
                    && (vesselId == 0 || a.vesselId == vesselId)) {
                skus.addAll(a.skuCodes);
                size = a.pageSize;
            }
        }
        List<ShopState.Goods> goods = new ArrayList<>();
        for (String sku : skus) {
            ShopState.Goods g = call.state.goodsBySku(sku);
            if (g != null) goods.add(g);
        }
        Map<String, Object> page = page(call, goods, false, size);
        return ShopServer.obj("warefareDetailList", page.get("list"), "hasNextPage", page.get("hasNextPage"));
    }

    /** The page "pageNo" of the goods: {list, hasNextPage}, items as search results or as area goods. */
    static Map<String, Object> page(Request call, List<ShopState.Goods> goods, boolean searchItems) {
        return page(call, goods, searchItems, PAGE_SIZE);
    }

    static Map<String, Object> page(Request call, List<ShopState.Goods> goods, boolean searchItems, int size) {
        int pageNo = (int) Math.max(1, call.num("pageNo", 1));
        int from = Math.min(goods.size(), (pageNo - 1) * size);
        int to = Math.min(goods.size(), from + size);
        List<Object> list = new ArrayList<>();
        for (ShopState.Goods g : goods.subList(from, to)) {
            list.add(searchItems ? searchItem(call, g) : areaItem(call, g));
        }
        return ShopServer.obj("pageNo", pageNo, "list", list, "hasNextPage", to < goods.size());
    }

    /** A goods as the search answers it (CategoryResultBean/GlobalGoodsBean item). */
    static Map<String, Object> searchItem(Request call, ShopState.Goods g) {
        Map<String, Object> item = ShopServer.obj(
                "skuCode", g.skuCode,
                "productName", g.name,
                "imgUrl", call.abs(g.pics.isEmpty() ? null : g.pics.get(0)),
                "realPrice", money(g.price),
                "realSaleCommission", money(g.commission),
                "hasRealStock", g.stock > 0 ? 1 : 0,
                "isCrossborder", g.crossBorder);
        ShopState.Groupon act = call.state.grouponOfSku(g.skuCode);
        if (act != null) {
            item.put("groupInfo", ShopServer.obj("activityId", act.id, "successUserLimit", act.groupSize));
        }
        return item;
    }

    /** A goods as a content area answers it (ChannelProductsBean item). */
    static Map<String, Object> areaItem(Request call, ShopState.Goods g) {
        Map<String, Object> item = ShopServer.obj(
                "skuCode", g.skuCode,
                "skuName", g.name,
                "mainPic", call.abs(g.pics.isEmpty() ? null : g.pics.get(0)),
                "realPrice", money(g.price),
                "realSaleCommission", money(g.commission),
                "hasRealStock", g.stock > 0 ? 1 : 0,
                "isCrossBorder", String.valueOf(g.crossBorder));
        ShopState.Groupon act = call.state.grouponOfSku(g.skuCode);
        if (act != null) {
            item.put("activityId", String.valueOf(act.id));
            item.put("activityInfoVo", ShopServer.obj("activityType", 1, "successUserLimit", act.groupSize));
        }
        return item;
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
