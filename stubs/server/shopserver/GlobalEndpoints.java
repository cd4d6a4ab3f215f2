// Part of the stand-in for the shop's server (which cannot be had here): the cross-border home and
// the cross-border goods of a category.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GlobalApi.getGlobalHomeInfo/searchProducts. The search here answers what the cross-border page
 * asks (category, cross-border only, page); the search screens use the same path.
 */
final class GlobalEndpoints {

    private GlobalEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/cms/homePage/getGlobalHomeInfo", GlobalEndpoints::home);
    }

    /**
     * {userLevel} → GlobalBean (datas at the top level): the modules of the cross-border home, each
     * with one element whose entries are filled from the catalogue.
     */
    static Object home(Request call) {
        List<Object> modules = new ArrayList<>();
        for (ShopState.GlobalModule m : call.state.globalHome) {
            List<Object> entries = new ArrayList<>();
            if ("111".equals(m.moduleType)) {
                for (ShopState.Category c : crossBorderCategories(call.state)) {
                    entries.add(ShopServer.obj("categoryName", c.name, "navCatId", String.valueOf(c.id)));
                }
            } else if ("109".equals(m.moduleType)) {
                for (ShopState.Banner b : m.banners) {
                    entries.add(ShopServer.obj("imgUrl", call.abs(b.img), "businessId", b.businessId,
                            "toUrl", b.toUrl, "contentCategory", 2));
                }
            } else if ("112".equals(m.moduleType)) {
                entries.add(ShopServer.obj("contentCategory", 1, "imgUrl", call.abs(m.moduleIcon),
                        "businessId", "global_list", "toUrl",
                        "belongContentType=" + m.belongContentType + "&belongSubType=" + m.belongSubType));
                Set<String> skus = new LinkedHashSet<>();
                for (ShopState.WarefareArea a : call.state.warefareAreas) {
                    if (a.belongContentType.equals(m.belongContentType) && a.belongSubType.equals(m.belongSubType)) {
                        skus.addAll(a.skuCodes);
                    }
                }
                addGoods(call, entries, new ArrayList<>(skus));
            } else if ("110".equals(m.moduleType)) {
                addGoods(call, entries, m.skuCodes);
            }
            List<Object> elements = new ArrayList<>();
            elements.add(ShopServer.obj("elementId", m.moduleId, "elementName", m.moduleName,
                    "relateElementDatas", entries));
            modules.add(ShopServer.obj("moduleId", m.moduleId, "moduleName", m.moduleName,
                    "moduleType", m.moduleType, "moduleIcon", call.abs(m.moduleIcon), "navCatId", m.navCatId,
                    "elementDatas", elements));
        }
        return modules;
    }

    /** The top categories that hold cross-border goods, in their order. */
    static List<ShopState.Category> crossBorderCategories(ShopState state) {
        List<ShopState.Category> list = new ArrayList<>();
        for (ShopState.Category c : state.categories) {
            for (ShopState.Goods g : state.goods) {
                if (g.crossBorder == 1 && state.inCategory(g, c.id)) {
                    list.add(c);
                    break;
                }
            }
        }
        return list;
    }

    /** Goods entries (at most a page) opening their detail: the groupon's when one runs, else the goods'. */
    private static void addGoods(Request call, List<Object> entries, List<String> skuCodes) {
        int added = 0;
        for (String sku : skuCodes) {
            ShopState.Goods g = call.state.goodsBySku(sku);
            if (g == null) continue;
            if (added++ == ChannelEndpoints.PAGE_SIZE) break;
            Map<String, Object> e = ShopServer.obj(
                    "contentCategory", 2,
                    "skuCode", g.skuCode,
                    "name", g.name,
                    "imgUrl", call.abs(g.pics.isEmpty() ? null : g.pics.get(0)),
                    "price", g.price,
                    "marketPrice", g.marketPrice,
                    "realPrice", ChannelEndpoints.money(g.price),
                    "realSaleCommission", ChannelEndpoints.money(g.commission),
                    "hasRealStock", g.stock > 0 ? 1 : 0,
                    "businessId", "205",
                    "toUrl", "skuCode=" + g.skuCode);
            ShopState.Groupon act = call.state.grouponOfSku(g.skuCode);
            if (act != null) {
                e.put("businessId", "201");
                e.put("toUrl", "activityId=" + act.id);
                e.put("activityInfoVo", ShopServer.obj("activityId", String.valueOf(act.id), "skuCode", g.skuCode,
                        "activityType", 1, "successUserLimit", act.groupSize));
            }
            entries.add(e);
        }
    }
}
