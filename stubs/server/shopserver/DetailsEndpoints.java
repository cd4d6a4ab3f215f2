// Part of the stand-in for the shop's server (which cannot be had here): goods details (specs,
// SKUs, prices), coupons, gift promotions, comments, group-buying, time-limited sales, the goods a
// coupon can be used on, adding to the cart and the single-goods order check.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** GrouponApi (shopdetails), JalvolorApi.addCartItem/getCoupon/couponCartBagBySku/editRemind/queryRemindBySkuCodes. */
final class DetailsEndpoints {

    private DetailsEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/commodity/getSkuDetail", DetailsEndpoints::skuDetail);
        s.on("api/v1/price/selectSkuPriceStockGain", DetailsEndpoints::skuPrice);
        s.on("api/v1/coupon/detail/couponLabelsBySku", DetailsEndpoints::couponLabels);
        s.on("api/v1/promotion/detail/giftPromInfoBySku", DetailsEndpoints::giftPromotion);
        s.on("api/v1/promotion/detail/giftListByPromActivityId", DetailsEndpoints::giftList);
        s.on("api/v1/comment-service/getComments", DetailsEndpoints::comments);
        s.on("api/v2/cart/addItem", DetailsEndpoints::addCartItem);
        s.on("api/v1/groupon/grouponActivityDetailById", DetailsEndpoints::grouponDetail);
        s.on("api/v1/groupon/getInstanceListByActivityId", DetailsEndpoints::grouponInstances);
        s.on("api/v1/groupon/getPriceStockByActivityIdAndSku", DetailsEndpoints::grouponSkuPrice);
        s.on("api/v1/groupon/applyJoinGrouponInstance", DetailsEndpoints::applyJoin);
        s.on("api/v1/groupon/applyOpenGrouponInstance", DetailsEndpoints::applyOpen);
        s.on("api/v1/groupon/operGrouponActivityRemind", DetailsEndpoints::grouponRemind);
        s.on("api/v1/groupon/getRemindFlag", DetailsEndpoints::grouponRemindFlag);
        s.on("api/v1/tlp/query/getTlpSkuDetailBySkuCode", DetailsEndpoints::tlpDetail);
        s.on("api/v1/tlp/query/queryTlpSkuBySkuCodes", DetailsEndpoints::tlpPrices);
        s.on("api/v1/tlp/edit/remind", SearchEndpoints::editRemind);
        s.on("api/v1/tlp/query/queryTlpRemindBySkuCodes", SearchEndpoints::reminders);
        s.on("api/v1/search/promotionProducts", DetailsEndpoints::couponGoods);
    }

    // ---- look-ups and shapes ----

    static ShopState.Goods goods(Request call, String sku) {
        ShopState.Goods g = call.state.goodsBySku(sku);
        if (g == null) {
            throw new ApiError("2002", "商品不存在或已下架");
        }
        return g;
    }

    static ShopState.Spu spu(Request call, String spuCode) {
        for (ShopState.Spu p : call.state.spus) {
            if (p.spuCode.equals(spuCode)) return p;
        }
        return null;
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static List<Object> images(Request call, ShopState.Goods g) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < g.pics.size(); i++) {
            list.add(ShopServer.obj("picUrl", call.abs(g.pics.get(i)), "isMain", i == 0 ? 1 : 0));
        }
        return list;
    }

    /** The SKUs of the goods' product (only itself when it has none). */
    static List<ShopState.Goods> skusOf(Request call, ShopState.Goods g) {
        List<ShopState.Goods> list = new ArrayList<>();
        for (ShopState.Goods x : call.state.goods) {
            if (x == g || (g.spuCode != null && g.spuCode.equals(x.spuCode))) list.add(x);
        }
        return list;
    }

    /** serialAttrList and skuList of the goods' product, as the goods beans read them. */
    static void putSpecs(Request call, ShopState.Goods g, Map<String, Object> bean) {
        ShopState.Spu p = spu(call, g.spuCode);
        List<Object> groups = new ArrayList<>();
        if (p != null) {
            for (ShopState.SpecGroup group : p.specs) {
                List<Object> values = new ArrayList<>();
                for (ShopState.SpecValue v : group.values) {
                    values.add(ShopServer.obj("attrValueId", v.id, "attrValueLabel", v.label));
                }
                groups.add(ShopServer.obj("attrId", group.attrId, "attrLabel", group.label, "valueList", values));
            }
        }
        List<Object> skus = new ArrayList<>();
        for (ShopState.Goods x : skusOf(call, g)) {
            List<Object> attrs = new ArrayList<>();
            if (p != null) {
                for (ShopState.SpecGroup group : p.specs) {
                    for (ShopState.SpecValue v : group.values) {
                        if (x.attrValueIds.contains(v.id)) {
                            attrs.add(ShopServer.obj("atrrId", group.attrId, "attrValueId", v.id, "attrValueLabel", v.label));
                        }
                    }
                }
            }
            skus.add(ShopServer.obj("sku", x.skuCode, "attrList", attrs, "imgList", images(call, x)));
        }
        bean.put("isSerial", groups.isEmpty() ? 0 : 1);
        bean.put("serialAttrList", groups);
        bean.put("skuList", skus);
    }

    /** The fields the three goods beans share: names, images, limits, shipping. */
    static Map<String, Object> goodsBase(Request call, ShopState.Goods g) {
        ShopState.Spu p = spu(call, g.spuCode);
        Map<String, Object> bean = ShopServer.obj(
                "spuCode", g.spuCode == null ? g.skuCode : g.spuCode,
                "productCname", p == null ? g.name : p.name,
                "productSubTitle", p == null ? "" : p.subTitle,
                "lowerBuynumLimit", g.lowerBuyLimit,
                "lowerBuynumLimitFlag", g.lowerBuyLimit > 1 ? 1 : 0,
                "maxBuynumLimit", g.maxBuyLimit,
                "maxBuynumLimitFlag", g.maxBuyLimit > 0 ? 1 : 0,
                "saleLimitDesc", g.maxBuyLimit > 0 ? "单次限购" + g.maxBuyLimit + "件" : "",
                "isCrossBorder", 0,
                "canReturnChange", p == null ? 1 : p.canReturnChange,
                "isFreightFree", p != null && p.freightAmount > 0 ? 1 : 0,
                "freightAmount", p == null ? "0" : money(p.freightAmount),
                "imgList", images(call, g));
        putSpecs(call, g, bean);
        return bean;
    }

    static ShopState.Groupon groupon(Request call, long id) {
        ShopState.Groupon act = call.state.grouponById(id);
        if (act == null) {
            throw new ApiError("4001", "拼团活动不存在");
        }
        return act;
    }

    /** 0 not started, 1 in progress, 2 ended. */
    static int progress(ShopState.Groupon act) {
        long now = System.currentTimeMillis();
        return now < act.startTime ? 0 : now < act.endTime ? 1 : 2;
    }

    static ShopState.CouponActivity coupon(Request call, long activityId) {
        for (ShopState.CouponActivity c : call.state.couponActivities) {
            if (c.id == activityId) return c;
        }
        return null;
    }

    static ShopState.GiftPromotion giftPromotionOf(Request call, String sku) {
        for (ShopState.GiftPromotion p : call.state.giftPromotions) {
            if (p.skuCodes.contains(sku)) return p;
        }
        return null;
    }

    // ---- goods ----

    /** {skuCode} → NormalGoodsBean. */
    static Object skuDetail(Request call) {
        ShopState.Goods g = goods(call, call.str("skuCode", "sku"));
        Map<String, Object> bean = goodsBase(call, g);
        bean.put("sku", g.skuCode);
        bean.put("originalPrice", money(g.marketPrice));
        bean.put("hasProm", 0);
        bean.put("isMain", 1);
        bean.put("canShow", 1);
        bean.put("canSale", g.stock > 0 ? 1 : 0);
        return bean;
    }

    /** {skuCode} → SkuPriceBean: price, stock and the commissions. */
    static Object skuPrice(Request call) {
        ShopState.Goods g = goods(call, call.str("skuCode", "sku"));
        String commission = money(g.commission);
        return ShopServer.obj("skuCode", g.skuCode, "skuStock", g.stock,
                "salePrice", money(g.price), "salePriceStr", money(g.price),
                "ownCommissionAmount", commission, "ownCommissionAmountStr", commission,
                "saleCommissionAmount", commission, "saleCommissionAmountStr", commission,
                "promoteCommissionAmount", money(g.commission / 2), "promoteCommissionAmountStr", money(g.commission / 2));
    }

    // ---- coupons ----

    /** {sku} → CouponLabelBean: the coupon activities usable on the SKU. */
    static Object couponLabels(Request call) {
        String sku = call.str("sku", "skuCode");
        List<Object> list = new ArrayList<>();
        for (ShopState.CouponActivity c : call.state.couponActivities) {
            if (c.skuCodes.contains(sku)) list.add(ShopServer.obj("label", c.label, "endTime", time(c.endTime)));
        }
        return ShopServer.obj("activityList", list);
    }

    // ---- gift promotions, comments ----

    /** {sku} → GiftPromotionBean of the SKU's gift promotion; an empty one when it has none. */
    static Object giftPromotion(Request call) {
        ShopState.GiftPromotion p = giftPromotionOf(call, call.str("sku", "skuCode"));
        if (p == null) {
            return ShopServer.obj("hasGiftFlag", 0, "limitPolicyFlag", 0);
        }
        List<Object> rules = new ArrayList<>();
        for (ShopState.GiftRule r : p.rules) {
            rules.add(ShopServer.obj("purchaseNum", r.purchaseNum, "giftNum", r.giftNum, "datailPageLable", r.label));
        }
        return ShopServer.obj("promActivityId", p.promActivityId, "promType", p.promType, "promSubType", p.promSubType,
                "hasGiftFlag", rules.isEmpty() ? 0 : 1, "ruleList", rules, "lowerBuynumLimit", 1,
                "limitPolicyFlag", p.limitNum > 0 ? 1 : 0, "userBuyLimitLable", p.limitLabel,
                "prodLimitRule", ShopServer.obj("limitType", 1, "limitNum", p.limitNum));
    }

    /** {promActivityId, pageNo} → PromotionGiftBean: the gift goods with their stock. */
    static Object giftList(Request call) {
        long id = call.num("promActivityId", -1);
        for (ShopState.GiftPromotion p : call.state.giftPromotions) {
            if (p.promActivityId != id) continue;
            List<Object> gifts = new ArrayList<>();
            for (String sku : p.giftSkus) {
                ShopState.Goods g = goods(call, sku);
                gifts.add(ShopServer.obj("skuName", g.name, "skuImgUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)),
                        "stockAvailable", g.stock));
            }
            return ShopServer.obj("gifts", gifts);
        }
        throw new ApiError("6001", "促销活动不存在");
    }

    /** {pageNo, spuCode} → CommentsBean: 10 comments a page of the product. */
    static Object comments(Request call) {
        String spuCode = call.str("spuCode");
        long page = Math.max(1, call.num("pageNo", 1));
        List<Object> all = new ArrayList<>();
        for (ShopState.Comment c : call.state.comments) {
            if (c.spuCode.equals(spuCode)) {
                List<String> pics = new ArrayList<>();
                for (String pic : c.picUrls) pics.add(call.abs(pic));
                all.add(ShopServer.obj("nickName", c.nickName, "avatar", call.abs(c.avatar), "comment", c.comment, "picUrls", pics));
            }
        }
        int from = (int) Math.min(all.size(), (page - 1) * 10);
        int to = Math.min(all.size(), from + 10);
        return ShopServer.obj("page", ShopServer.obj("list", all.subList(from, to), "totalCount", all.size(),
                "hasNextPage", to < all.size()));
    }

    // ---- cart and the single-goods order ----

    /** Checks a quantity of the goods against its limits and stock. */
    static void checkQuantity(ShopState.Goods g, long quantity) {
        if (quantity < g.lowerBuyLimit) {
            throw new ApiError("3001", g.lowerBuyLimit + "件起售");
        }
        if (g.maxBuyLimit > 0 && quantity > g.maxBuyLimit) {
            throw new ApiError("3002", "单次限购" + g.maxBuyLimit + "件");
        }
        if (quantity > g.stock) {
            throw new ApiError("3003", "库存不足");
        }
    }

    /** Needs login. {skuCode, shopId, quantity, promotionId?, promotionType?} → the line is in the cart. */
    static Object addCartItem(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Goods g = goods(call, call.str("skuCode"));
        long quantity = call.num("quantity", 1);
        List<ShopState.CartLine> cart = call.state.cartOf(u.userId);
        ShopState.CartLine line = null;
        for (ShopState.CartLine l : cart) {
            if (l.skuCode.equals(g.skuCode)) line = l;
        }
        checkQuantity(g, quantity + (line == null ? 0 : line.quantity));
        if (line == null) {
            line = new ShopState.CartLine();
            line.skuCode = g.skuCode;
            line.shopId = g.shopId;
            cart.add(line);
        }
        line.quantity += quantity;
        return null;
    }

    /**
     * Needs login. {skuCode, quantity, activityId?, activityType?, promotionId?, promotionType?} →
     * the unit price of a buy-now order. activityType 11 is a time-limited sale (activityId the
     * session's tlpId): it must be running, and its price, stock and per-user limit apply.
     */
    static double checkOneOrder(Request call) {
        call.requireUser();
        ShopState.Goods g = goods(call, call.str("skuCode"));
        long quantity = call.num("quantity", 1);
        double price = g.price;
        long activityId = call.num("activityId", 0);
        if (activityId > 0 && call.num("activityType", 0) == 11) {
            ShopState.TlpSession session = SearchEndpoints.session(call.state, String.valueOf(activityId));
            ShopState.TlpSku t = session == null ? null : SearchEndpoints.sku(session, g.skuCode);
            int type = t == null ? SearchEndpoints.ENDED : SearchEndpoints.type(call.state, session);
            if (type == SearchEndpoints.ENDED) {
                throw new ApiError("7001", "限时抢购已结束");
            }
            if (type >= SearchEndpoints.COMING) {
                throw new ApiError("7002", "限时抢购尚未开始");
            }
            if (t.userLimit > 0 && quantity > t.userLimit) {
                throw new ApiError("7003", "每人限购" + t.userLimit + "件");
            }
            if (quantity > t.stock) {
                throw new ApiError("3003", "库存不足");
            }
            price = t.tlpPrice;
        } else {
            checkQuantity(g, quantity);
        }
        return price;
    }

    // ---- group-buying ----

    /** {grouponActivityId} → GrouponActivityDetailBean: the goods and the activity with its progress. */
    static Object grouponDetail(Request call) {
        ShopState.Groupon act = groupon(call, call.num("grouponActivityId", -1));
        ShopState.Goods g = goods(call, act.skuCode);
        Map<String, Object> bean = goodsBase(call, g);
        bean.put("activityInfo", ShopServer.obj(
                "id", act.id, "name", act.name, "sku", act.skuCode, "isSerial", bean.get("isSerial"), "type", 1,
                "startTime", time(act.startTime), "endTime", time(act.endTime),
                "isUserLimit", act.limitNum > 0 ? 1 : 0, "userLimitNum", act.limitNum, "status", 1,
                "imgUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)),
                "successUserLimit", act.groupSize, "stockAvailable", act.stock > 0 ? 1 : 0, "stockNum", act.stock,
                "activityAliveHours", 24,
                "price", money(act.grouponPrice), "priceStr", money(act.grouponPrice),
                "normalPrice", money(g.price), "normalPriceStr", money(g.price),
                "salesCommission", money(act.commission), "salesCommissionStr", money(act.commission),
                "progress", progress(act)));
        return bean;
    }

    static Object instanceBean(Request call, ShopState.Groupon act, ShopState.GrouponInstance i) {
        ShopState.User opener = call.state.userById(i.openUserId);
        List<String> photos = new ArrayList<>();
        for (String id : i.joinedUserIds) {
            ShopState.User x = call.state.userById(id);
            photos.add(x == null ? "" : call.abs(x.avatar));
        }
        return ShopServer.obj("grouponActivityId", act.id, "activityNum", act.groupSize,
                "joinedNum", i.joinedUserIds.size(), "startTime", time(i.endTime - 24 * 3600000L),
                "endTime", time(i.endTime), "instanceId", i.instanceId,
                "openUserId", Long.parseLong(i.openUserId), "openUserName", opener == null ? "" : opener.nickname,
                "openUserPhoto", opener == null ? "" : call.abs(opener.avatar), "status", 0, "paidNum", i.joinedUserIds.size(),
                "remainNum", act.groupSize - i.joinedUserIds.size(), "joinUserPhotos", photos);
    }

    /** {grouponActivityId, pageNo} → the open groups (not full, not ended), 10 a page, ending soonest first. */
    static Object grouponInstances(Request call) {
        ShopState.Groupon act = groupon(call, call.num("grouponActivityId", -1));
        long page = Math.max(1, call.num("pageNo", 1));
        List<ShopState.GrouponInstance> open = new ArrayList<>();
        for (ShopState.GrouponInstance i : call.state.grouponInstances) {
            if (i.activityId == act.id && i.joinedUserIds.size() < act.groupSize && i.endTime > System.currentTimeMillis()) {
                open.add(i);
            }
        }
        open.sort(Comparator.comparingLong(i -> i.endTime));
        List<Object> list = new ArrayList<>();
        for (int k = (int) ((page - 1) * 10); k < open.size() && k < page * 10; k++) {
            list.add(instanceBean(call, act, open.get(k)));
        }
        return list;
    }

    /** {grouponActivityId, sku} → GrouponIdSkuInfoBean: the SKU's group price and stock. */
    static Object grouponSkuPrice(Request call) {
        ShopState.Groupon act = groupon(call, call.num("grouponActivityId", -1));
        ShopState.Goods g = goods(call, call.str("sku", "skuCode"));
        return ShopServer.obj("grouponActivityId", act.id, "sku", g.skuCode, "price", act.grouponPrice,
                "normalPrice", g.price, "isCanShow", 1, "isCanSale", act.stock > 0 ? 1 : 0, "stockAvailable", act.stock);
    }

    static ShopState.GrouponInstance instance(Request call, long id) {
        for (ShopState.GrouponInstance i : call.state.grouponInstances) {
            if (i.instanceId == id) return i;
        }
        throw new ApiError("4007", "该团不存在");
    }

    /** Needs login. {grouponActivityId, instanceId} → JoinFlagBean: "1" when the user may join. */
    static Object applyJoin(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Groupon act = groupon(call, call.num("grouponActivityId", -1));
        ShopState.GrouponInstance i = instance(call, call.num("instanceId", -1));
        if (progress(act) != 1) {
            throw new ApiError("4003", progress(act) == 0 ? "拼团活动尚未开始" : "拼团活动已结束");
        }
        if (i.joinedUserIds.contains(u.userId)) {
            throw new ApiError("4008", "您已在该团中");
        }
        if (i.joinedUserIds.size() >= act.groupSize || i.endTime <= System.currentTimeMillis()) {
            throw new ApiError("4009", "该团已满或已结束");
        }
        return ShopServer.obj("canJoinFlag", act.stock > 0 ? "1" : "0");
    }

    /** Needs login. {grouponActivityId} → OpenInstanceSuccBean: a new group opened by the user. */
    static Object applyOpen(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Groupon act = groupon(call, call.num("grouponActivityId", -1));
        if (progress(act) != 1) {
            throw new ApiError("4003", progress(act) == 0 ? "拼团活动尚未开始" : "拼团活动已结束");
        }
        if (act.stock <= 0) {
            throw new ApiError("4006", "库存不足");
        }
        ShopState.GrouponInstance i = new ShopState.GrouponInstance();
        long max = 6000;
        for (ShopState.GrouponInstance x : call.state.grouponInstances) max = Math.max(max, x.instanceId);
        i.instanceId = max + 1;
        i.activityId = act.id;
        i.openUserId = u.userId;
        i.joinedUserIds.add(u.userId);
        i.endTime = Math.min(act.endTime, System.currentTimeMillis() + 24 * 3600000L);
        call.state.grouponInstances.add(i);
        return ShopServer.obj("instanceId", i.instanceId);
    }

    /** Needs login. {grouponActivityId, operType "1" set / "0" cancel} → RemindBean; only before the start. */
    static Object grouponRemind(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Groupon act = groupon(call, call.num("grouponActivityId", -1));
        if (progress(act) != 0) {
            throw new ApiError("4010", "活动已开始，无需提醒");
        }
        String key = u.userId + ":" + act.id;
        if ("1".equals(call.str("operType"))) {
            call.state.reminders.add(key);
            return ShopServer.obj("resultMsg", "设置成功，活动开始前将提醒您");
        }
        call.state.reminders.remove(key);
        return ShopServer.obj("resultMsg", "已取消提醒");
    }

    /** {grouponActivityId} → RemindFlagBean: 1 when the user set a reminder. */
    static Object grouponRemindFlag(Request call) {
        ShopState.User u = call.user();
        boolean set = u != null && call.state.reminders.contains(u.userId + ":" + call.num("grouponActivityId", -1));
        return ShopServer.obj("remindFlag", set ? 1 : 0);
    }

    // ---- time-limited sales ----

    static Map<String, Object> tlpPrice(Request call, ShopState.TlpSession session, ShopState.TlpSku t) {
        ShopState.Goods g = goods(call, t.skuCode);
        return ShopServer.obj("tlpPrice", money(t.tlpPrice), "tlpId", session.tlpId, "skuCode", t.skuCode,
                "canUseStock", t.stock, "userLimitNum", t.userLimit, "canUseCoupon", 1,
                "startTime", time(SearchEndpoints.start(call.state, session)),
                "endTime", time(SearchEndpoints.end(call.state, session)),
                "ownCommissionAmount", money(g.commission), "saleCommissionAmount", money(g.commission),
                "promoteCommissionAmount", money(g.commission / 2));
    }

    /** {tlpId, skuCode} → TlpGoodsBean: the goods and its sale in that session. */
    static Object tlpDetail(Request call) {
        ShopState.TlpSession session = SearchEndpoints.session(call.state, call.str("tlpId"));
        ShopState.TlpSku t = session == null ? null : SearchEndpoints.sku(session, call.str("skuCode"));
        if (t == null) {
            throw new ApiError("7004", "限时抢购活动不存在");
        }
        ShopState.Goods g = goods(call, t.skuCode);
        Map<String, Object> bean = goodsBase(call, g);
        bean.put("isFreePostage", bean.get("isFreightFree"));
        bean.put("hasCouponFlag", couponLabelsOf(call, g.skuCode) ? 1 : 0);
        bean.put("hasGiftFlag", giftPromotionOf(call, g.skuCode) == null ? 0 : 1);
        Map<String, Object> vo = tlpPrice(call, session, t);
        vo.put("productName", g.name);
        vo.put("picUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)));
        vo.put("isSerial", bean.get("isSerial"));
        vo.put("normalPrice", money(g.price));
        vo.put("hasCouponFlag", bean.get("hasCouponFlag"));
        vo.put("hasGiftFlag", bean.get("hasGiftFlag"));
        bean.put("tlpGoodsVo", vo);
        return bean;
    }

    static boolean couponLabelsOf(Request call, String sku) {
        for (ShopState.CouponActivity c : call.state.couponActivities) {
            if (c.skuCodes.contains(sku)) return true;
        }
        return false;
    }

    /** {skuCodes: [...]} → [TlpPriceBean] of the sales of these SKUs that have not ended, the running ones first. */
    static Object tlpPrices(Request call) {
        List<Object> list = new ArrayList<>();
        JsonElement codes = call.obj().get("skuCodes");
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement e : (JsonArray) codes) {
                ShopState.TlpSession running = SearchEndpoints.runningSession(call.state, e.getAsString());
                if (running != null) list.add(tlpPrice(call, running, SearchEndpoints.sku(running, e.getAsString())));
                for (ShopState.TlpSession session : call.state.tlpSessions) {
                    ShopState.TlpSku t = SearchEndpoints.sku(session, e.getAsString());
                    if (t != null && SearchEndpoints.type(call.state, session) >= SearchEndpoints.COMING) {
                        list.add(tlpPrice(call, session, t));
                    }
                }
            }
        }
        return list;
    }

    // ---- the goods a coupon can be used on ----

    /**
     * {couponActivityId, couponId, brandIdStr?, sortType? (3 price high to low, 4 low to high),
     * pageNo, needAgg} → CouponProductBean: 3 goods a page, with the brands (first page) and the
     * coupon's label and end time.
     */
    static Object couponGoods(Request call) {
        ShopState.CouponActivity c = coupon(call, call.num("couponActivityId", -1));
        if (c == null) {
            throw new ApiError("5001", "优惠券不存在");
        }
        String brands = call.str("brandIdStr");
        List<ShopState.Goods> found = new ArrayList<>();
        List<Object> brandValues = new ArrayList<>();
        List<String> brandIds = new ArrayList<>();
        for (String sku : c.skuCodes) {
            ShopState.Goods g = goods(call, sku);
            if (!brandIds.contains(g.brandId)) {
                brandIds.add(g.brandId);
                brandValues.add(ShopServer.obj("id", g.brandId, "name", g.brandName));
            }
            if (brands.isEmpty() || java.util.Arrays.asList(brands.split(",")).contains(g.brandId)) found.add(g);
        }
        String sort = call.str("sortType");
        if ("4".equals(sort)) found.sort(Comparator.comparingDouble(g -> g.price));
        if ("3".equals(sort)) found.sort(Comparator.comparingDouble((ShopState.Goods g) -> g.price).reversed());
        long page = Math.max(1, call.num("pageNo", 1));
        List<Object> list = new ArrayList<>();
        for (int k = (int) ((page - 1) * 3); k < found.size() && k < page * 3; k++) {
            ShopState.Goods g = found.get(k);
            Map<String, Object> item = ShopServer.obj("skuCode", g.skuCode,
                    "imgUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)), "realPriceStr", money(g.price),
                    "productName", g.name, "isCrossborder", 0, "realSaleCommissionStr", money(g.commission));
            ShopState.TlpSession session = SearchEndpoints.runningSession(call.state, g.skuCode);
            if (session != null) item.put("tlpInfo", ShopServer.obj("id", String.valueOf(session.tlpId)));
            for (ShopState.Groupon act : call.state.groupons) {
                if (act.skuCode.equals(g.skuCode) && progress(act) == 1) {
                    item.put("groupInfo", ShopServer.obj("activityId", act.id, "successUserLimit", act.groupSize));
                }
            }
            list.add(item);
        }
        Map<String, Object> bean = ShopServer.obj(
                "couponActivityInfo", ShopServer.obj("label", c.label, "endTime", time(c.endTime)),
                "page", ShopServer.obj("list", list, "hasNextPage", page * 3 < found.size()));
        if (call.num("needAgg", 0) == 1) {
            bean.put("attributes", java.util.Collections.singletonList(ShopServer.obj("name", "品牌", "attributeValues", brandValues)));
        }
        return bean;
    }
}
