// Part of the stand-in for the shop's server (which cannot be had here): the cart, its coupons and
// promotion gifts, and the order confirmation and submission made from it (or from one goods).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** shopcart CartApi (cart, confirm, submit), JalvolorApi coupon and gift calls. */
final class CartEndpoints {

    /** Orders below this goods amount pay a delivery fee. */
    static final double FREE_DELIVERY_FROM = 99;
    static final double DELIVERY_FEE = 10;
    /** An unpaid order is cancelled after this long. */
    static final long PAY_WITHIN_MILLIS = 30 * 60 * 1000;

    private CartEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v2/cart/displayCart", CartEndpoints::displayCart);
        s.on("api/v2/cart/itemSelect", CartEndpoints::itemSelect);
        s.on("api/v2/cart/allSelect", CartEndpoints::allSelect);
        s.on("api/v2/cart/editItem", CartEndpoints::editItem);
        s.on("api/v2/cart/delItems", CartEndpoints::delItems);
        s.on("api/v2/cart/getGiftPoolList", CartEndpoints::giftPool);
        s.on("api/v2/cart/changePromGifts", CartEndpoints::changePromGifts);
        s.on("api/v2/cart/one/promGiftList", CartEndpoints::oneGiftPool);
        s.on("api/v1/coupon/detail/couponCartBagBySku", CartEndpoints::couponBag);
        s.on("api/v1/coupon/getCoupon", CartEndpoints::receiveCoupon);
        s.on("api/v2/cart/loadSubmitOrder", CartEndpoints::loadSubmitOrder);
        s.on("api/v2/cart/one/loadSubmitOrder", CartEndpoints::loadOneSubmitOrder);
        s.on("api/v2/cart/queryMyCoupons", CartEndpoints::myCoupons);
        s.on("api/v2/cart/one/queryMyCoupons", CartEndpoints::oneMyCoupons);
        s.on("api/v2/cart/submitOrder", CartEndpoints::submitOrder);
        s.on("api/v2/cart/one/submitOrder", CartEndpoints::submitOneOrder);
    }

    // ---- cart ----

    /** "{}" → ShopCartV2Bean: lines (valid first, then invalid), ticked totals, all-ticked flag. */
    static Object displayCart(Request call) {
        return cart(call, call.requireUser());
    }

    /** {isSelect 0|1, items[{skuCode, shopId}]} → the cart with those lines ticked or not. */
    static Object itemSelect(Request call) {
        ShopState.User u = call.requireUser();
        boolean select = call.num("isSelect", 1) == 1;
        for (ShopState.CartLine line : lines(call, u, call.obj().getAsJsonArray("items"))) {
            line.checked = select;
        }
        return cart(call, u);
    }

    /** {isSelectAll 0|1} → the cart with every valid line ticked or not. */
    static Object allSelect(Request call) {
        ShopState.User u = call.requireUser();
        boolean select = call.num("isSelectAll", 1) == 1;
        for (ShopState.CartLine line : call.state.cartOf(u.userId)) {
            if (valid(call.state.goodsBySku(line.skuCode))) line.checked = select;
        }
        return cart(call, u);
    }

    /** {items[{skuCode, shopId, quantity}]} → the cart; 1..99, the goods' buy limits and stock are checked. */
    static Object editItem(Request call) {
        ShopState.User u = call.requireUser();
        JsonArray items = call.obj().getAsJsonArray("items");
        for (JsonElement e : items == null ? new JsonArray() : items) {
            JsonObject item = e.getAsJsonObject();
            ShopState.CartLine line = line(call, u, str(item, "skuCode"));
            if (line == null) throw new ApiError("3001", "购物车中没有该商品");
            ShopState.Goods g = call.state.goodsBySku(line.skuCode);
            int quantity = (int) num(item, "quantity", line.quantity);
            checkQuantity(g, quantity);
            line.quantity = quantity;
        }
        return cart(call, u);
    }

    /** {items[{skuCode, shopId}]} → the cart without those lines. */
    static Object delItems(Request call) {
        ShopState.User u = call.requireUser();
        call.state.cartOf(u.userId).removeAll(lines(call, u, call.obj().getAsJsonArray("items")));
        return cart(call, u);
    }

    /** {skuCode, quantity} → GiftPoolBean of the line's promotion, the chosen gifts selected. */
    static Object giftPool(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.CartLine line = line(call, u, call.str("skuCode"));
        ShopState.Goods g = promotionGoods(call, call.str("skuCode"));
        return pool(call, g, line == null ? new ArrayList<String>() : line.gifts);
    }

    /** {skuCode, shopId, items[{skuCode, shopId, quantity}]} → the cart with the line's gifts replaced. */
    static Object changePromGifts(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.CartLine line = line(call, u, call.str("skuCode"));
        if (line == null) throw new ApiError("3001", "购物车中没有该商品");
        line.gifts = chosenGifts(call, promotionGoods(call, line.skuCode), call.obj().getAsJsonArray("items"));
        return cart(call, u);
    }

    /** {skuCode, quantity, promotionId, promotionType, items[{skuCode, quantity}]} → GiftPoolBean, items selected. */
    static Object oneGiftPool(Request call) {
        call.requireUser();
        ShopState.Goods g = promotionGoods(call, call.str("skuCode"));
        return pool(call, g, skus(call.obj().getAsJsonArray("items")));
    }

    // ---- coupons ----

    /** {sku} → GoodsCouponBean: the coupon activities of the goods and the user's coupons usable on it. */
    static Object couponBag(Request call) {
        ShopState.User u = call.requireUser();
        String sku = call.str("sku");
        List<Object> activities = new ArrayList<>();
        for (ShopState.CouponActivity a : call.state.couponActivities) {
            if (a.skuCodes.contains(sku)) {
                activities.add(ShopServer.obj("id", a.id, "endTime", a.endTime, "couponProductType", 1,
                        "reachMoneyAmount", a.reach, "reduceMoneyAmount", a.reduce, "stockAvailable", a.stock));
            }
        }
        List<Object> mine = new ArrayList<>();
        for (ShopState.MyCoupon c : coupons(call, u)) {
            ShopState.CouponActivity a = activity(call, c.couponActivityId);
            if (unused(c) && a != null && a.skuCodes.contains(sku)) mine.add(couponBean(a, c));
        }
        return ShopServer.obj("couponActivityList", activities, "myCoupons", mine);
    }

    /** {couponActivityId} → the user receives one coupon of the activity (one of my coupons), while stock lasts. */
    static Object receiveCoupon(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.CouponActivity a = activity(call, call.num("couponActivityId", -1));
        if (a == null || a.endTime < System.currentTimeMillis()) throw new ApiError("5001", "优惠券活动不存在或已结束");
        for (ShopState.MyCoupon c : coupons(call, u)) {
            if (c.couponActivityId == a.id && unused(c)) throw new ApiError("5002", "您已领取过该优惠券");
        }
        if (a.stock <= 0) throw new ApiError("5003", "优惠券已领完");
        a.stock--;
        ShopState.MyCoupon c = new ShopState.MyCoupon();
        c.id = ++call.state.lastId;
        c.userId = u.userId;
        c.couponActivityId = a.id;
        c.startTimeDetail = DetailsEndpoints.time(System.currentTimeMillis());
        c.endTimeDetail = DetailsEndpoints.time(a.endTime);
        call.state.myCoupons.add(c);
        return null;
    }

    /** "{}" → the user's unused coupons usable on the ticked cart lines. */
    static Object myCoupons(Request call) {
        ShopState.User u = call.requireUser();
        return usableCoupons(call, u, items(call, checkedLines(call, u)));
    }

    /** {skuCode, quantity} → the user's unused coupons usable on that goods. */
    static Object oneMyCoupons(Request call) {
        ShopState.User u = call.requireUser();
        return usableCoupons(call, u, items(call, oneLine(call, call.obj())));
    }

    // ---- confirmation and submission ----

    /** {addressId?, invoiceId?, couponId?} → ConfirmOrderBean of the ticked valid lines. */
    static Object loadSubmitOrder(Request call) {
        ShopState.User u = call.requireUser();
        List<ShopState.CartLine> lines = checkedLines(call, u);
        if (lines.isEmpty()) throw new ApiError("3002", "请选择要结算的商品");
        JsonObject b = call.obj();
        return confirm(call, u, items(call, lines), b.has("addressId") ? call.str("addressId") : null,
                call.num("invoiceId", -10), call.num("couponId", -10));
    }

    /** {skuCode, quantity, addressId?, invoiceId?, couponId?, items[gifts]} → ConfirmOrderBean of that goods. */
    static Object loadOneSubmitOrder(Request call) {
        ShopState.User u = call.requireUser();
        JsonObject b = call.obj();
        return confirm(call, u, oneItem(call, b), b.has("addressId") ? call.str("addressId") : null,
                call.num("invoiceId", -10), call.num("couponId", -10));
    }

    /** {userAddressVO{id}, userInvoiceVO{id}?, userCouponVO{couponId}?} → SubmitOrderBean; the lines leave the cart. */
    static Object submitOrder(Request call) {
        ShopState.User u = call.requireUser();
        List<ShopState.CartLine> lines = checkedLines(call, u);
        if (lines.isEmpty()) throw new ApiError("3002", "请选择要结算的商品");
        ShopState.Order o = place(call, u, items(call, lines), call.obj());
        call.state.cartOf(u.userId).removeAll(lines);
        return ShopServer.obj("orderId", o.soCode, "orderNo", o.soCode);
    }

    /** {skuCode, quantity, userAddressVO{id}, userInvoiceVO?, userCouponVO?, items[gifts]} → SubmitOrderBean. */
    static Object submitOneOrder(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Order o = place(call, u, oneItem(call, call.obj()), call.obj());
        return ShopServer.obj("orderId", o.soCode, "orderNo", o.soCode);
    }

    // ---- helpers ----

    static boolean valid(ShopState.Goods g) {
        return g != null && g.onSale && g.stock > 0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static void checkQuantity(ShopState.Goods g, int quantity) {
        if (quantity < 1 || quantity > 99) throw new ApiError("3003", "请输入正确的数量");
        if (g.lowerBuynumLimit != null && quantity < g.lowerBuynumLimit) {
            throw new ApiError("3004", "该商品" + g.lowerBuynumLimit + "件起购");
        }
        if (g.upperBuynumLimit != null && quantity > g.upperBuynumLimit) {
            throw new ApiError("3005", "该商品限购" + g.upperBuynumLimit + "件");
        }
        if (quantity > g.stock) throw new ApiError("3006", g.name + "库存不足，仅剩" + g.stock + "件");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String key, long fallback) {
        try {
            return o.has(key) ? (long) Double.parseDouble(o.get(key).getAsString()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static ShopState.CartLine line(Request call, ShopState.User u, String skuCode) {
        for (ShopState.CartLine line : call.state.cartOf(u.userId)) {
            if (line.skuCode.equals(skuCode)) return line;
        }
        return null;
    }

    private static List<ShopState.CartLine> lines(Request call, ShopState.User u, JsonArray items) {
        List<ShopState.CartLine> found = new ArrayList<>();
        for (String sku : skus(items)) {
            ShopState.CartLine line = line(call, u, sku);
            if (line != null) found.add(line);
        }
        return found;
    }

    private static List<String> skus(JsonArray items) {
        List<String> skus = new ArrayList<>();
        if (items != null) {
            for (JsonElement e : items) skus.add(str(e.getAsJsonObject(), "skuCode"));
        }
        return skus;
    }

    static List<ShopState.CartLine> checkedLines(Request call, ShopState.User u) {
        List<ShopState.CartLine> lines = new ArrayList<>();
        for (ShopState.CartLine line : call.state.cartOf(u.userId)) {
            if (line.checked && valid(call.state.goodsBySku(line.skuCode))) lines.add(line);
        }
        return lines;
    }

    /** A buy-now line from {skuCode, quantity, items[gifts]}; the goods, limits and stock are checked. */
    private static List<ShopState.CartLine> oneLine(Request call, JsonObject b) {
        ShopState.Goods g = call.state.goodsBySku(str(b, "skuCode"));
        if (!valid(g)) throw new ApiError("2002", "商品不存在或已下架");
        ShopState.CartLine line = new ShopState.CartLine();
        line.skuCode = g.skuCode;
        line.shopId = g.shopId;
        line.quantity = (int) num(b, "quantity", 1);
        checkQuantity(g, line.quantity);
        if (!g.giftPool.isEmpty()) line.gifts = chosenGifts(call, g, b.getAsJsonArray("items"));
        List<ShopState.CartLine> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

    /** The buy-now item, at its time-limited sale's price when it is bought in one. */
    private static List<Item> oneItem(Request call, JsonObject b) {
        double price = DetailsEndpoints.checkOneOrder(call); // a time-limited sale's state, price, stock and limit
        List<Item> items = items(call, oneLine(call, b));
        items.get(0).price = price;
        return items;
    }

    private static ShopState.Goods promotionGoods(Request call, String sku) {
        ShopState.Goods g = call.state.goodsBySku(sku);
        if (g == null || g.giftPool.isEmpty()) throw new ApiError("3007", "该商品没有赠品活动");
        return g;
    }

    private static List<String> chosenGifts(Request call, ShopState.Goods g, JsonArray items) {
        List<String> gifts = skus(items);
        if (gifts.size() > g.maxGiftNum) throw new ApiError("3008", "最多能选择" + g.maxGiftNum + "件");
        for (String sku : gifts) {
            ShopState.Goods gift = call.state.goodsBySku(sku);
            if (!g.giftPool.contains(sku) || gift == null) throw new ApiError("3009", "赠品不在活动中");
            if (gift.stock <= 0) throw new ApiError("3010", "该商品已抢光！");
        }
        return gifts;
    }

    private static Object pool(Request call, ShopState.Goods g, List<String> chosen) {
        List<Object> gifts = new ArrayList<>();
        for (String sku : g.giftPool) {
            ShopState.Goods gift = call.state.goodsBySku(sku);
            if (gift == null) continue;
            gifts.add(ShopServer.obj("sku", sku, "skuName", gift.name, "skuImgUrl", pic(call, gift),
                    "stockAvailable", gift.stock, "selected", chosen.contains(sku) ? 1 : 0));
        }
        return ShopServer.obj("shopId", String.valueOf(g.shopId), "skuCode", g.skuCode, "giftList", gifts);
    }

    static String pic(Request call, ShopState.Goods g) {
        return g.pics.isEmpty() ? "" : call.abs(g.pics.get(0));
    }

    static List<ShopState.MyCoupon> coupons(Request call, ShopState.User u) {
        List<ShopState.MyCoupon> list = new ArrayList<>();
        for (ShopState.MyCoupon c : call.state.myCoupons) {
            if (c.userId.equals(u.userId)) list.add(c);
        }
        return list;
    }

    /** Neither used, given away nor expired. */
    static boolean unused(ShopState.MyCoupon c) {
        return c.useStatus == 0 && c.endTimeDetail.compareTo(DetailsEndpoints.time(System.currentTimeMillis())) >= 0;
    }

    static ShopState.CouponActivity activity(Request call, long id) {
        for (ShopState.CouponActivity a : call.state.couponActivities) {
            if (a.id == id) return a;
        }
        return null;
    }

    private static Map<String, Object> couponBean(ShopState.CouponActivity a, ShopState.MyCoupon c) {
        return ShopServer.obj("couponId", c.id, "couponActivityId", a.id, "couponProductType", 1,
                "reachMoneyAmount", a.reach, "reduceMoneyAmount", a.reduce, "startTime", "",
                "endTime", c.endTimeDetail.substring(0, 10));
    }

    /** One line to buy: the goods, the quantity and its gifts. */
    static final class Item {
        ShopState.Goods goods;
        ShopState.CartLine line;
        /** the unit price paid: the goods' price, or its sale's */
        double price;
    }

    static List<Item> items(Request call, List<ShopState.CartLine> lines) {
        List<Item> items = new ArrayList<>();
        for (ShopState.CartLine line : lines) {
            Item i = new Item();
            i.goods = call.state.goodsBySku(line.skuCode);
            i.line = line;
            i.price = i.goods.price;
            if (i.line.quantity > i.goods.stock) {
                throw new ApiError("3006", i.goods.name + "库存不足，仅剩" + i.goods.stock + "件");
            }
            items.add(i);
        }
        return items;
    }

    /** Goods amount of the items a coupon activity covers. */
    private static double coveredAmount(ShopState.CouponActivity a, List<Item> items) {
        double sum = 0;
        for (Item i : items) {
            if (a.skuCodes.contains(i.goods.skuCode)) sum += i.goods.price * i.line.quantity;
        }
        return sum;
    }

    private static List<Object> usableCoupons(Request call, ShopState.User u, List<Item> items) {
        List<Object> list = new ArrayList<>();
        for (ShopState.MyCoupon c : coupons(call, u)) {
            ShopState.CouponActivity a = activity(call, c.couponActivityId);
            if (unused(c) && a != null && coveredAmount(a, items) >= a.reach && coveredAmount(a, items) > 0) {
                list.add(couponBean(a, c));
            }
        }
        return list;
    }

    /** The coupon to apply: the one asked for (which must be usable), else the best usable one; null when none. */
    private static ShopState.MyCoupon coupon(Request call, ShopState.User u, List<Item> items, long couponId) {
        ShopState.MyCoupon best = null;
        double bestReduce = 0;
        for (ShopState.MyCoupon c : coupons(call, u)) {
            ShopState.CouponActivity a = activity(call, c.couponActivityId);
            boolean usable = unused(c) && a != null && coveredAmount(a, items) > 0 && coveredAmount(a, items) >= a.reach;
            if (couponId > 0 && c.id == couponId) {
                if (!usable) throw new ApiError("5004", "该优惠券不可用");
                return c;
            }
            if (couponId <= 0 && usable && a.reduce > bestReduce) {
                best = c;
                bestReduce = a.reduce;
            }
        }
        if (couponId > 0) throw new ApiError("5004", "该优惠券不可用");
        return best;
    }

    static ShopState.Address address(Request call, ShopState.User u, String id) {
        List<ShopState.Address> list = call.state.addresses.get(u.userId);
        if (list == null || list.isEmpty()) return null;
        for (ShopState.Address a : list) {
            if (id != null ? a.id.equals(id) : "1".equals(a.isDefault)) return a;
        }
        return id == null ? list.get(0) : null;
    }

    static ShopState.Invoice invoice(Request call, ShopState.User u, long id) {
        List<ShopState.Invoice> list = call.state.invoices.get(u.userId);
        if (list != null) {
            for (ShopState.Invoice i : list) {
                if (i.id == id) return i;
            }
        }
        return null;
    }

    /** The figures of an order of these items: goods, discount, coupon, delivery, tax, total. */
    static final class Totals {
        double goods;
        double discount;
        double couponReduce;
        double delivery;
        double tax;
        int customsType;
        ShopState.MyCoupon coupon;

        double total() {
            return goods - couponReduce + delivery + tax;
        }
    }

    static Totals totals(Request call, ShopState.User u, List<Item> items, long couponId) {
        Totals t = new Totals();
        for (Item i : items) {
            t.goods += i.price * i.line.quantity;
            t.discount += (i.goods.marketPrice - i.price) * i.line.quantity;
            t.tax += i.price * i.line.quantity * i.goods.taxRate;
            t.customsType = Math.max(t.customsType, i.goods.customsType);
        }
        t.coupon = coupon(call, u, items, couponId);
        if (t.coupon != null) t.couponReduce = activity(call, t.coupon.couponActivityId).reduce;
        t.delivery = t.goods >= FREE_DELIVERY_FROM ? 0 : DELIVERY_FEE;
        t.tax = Math.round(t.tax * 100) / 100.0;
        return t;
    }

    static Map<String, Object> addressBean(ShopState.Address a) {
        return a == null ? null : ShopServer.obj("id", a.id, "consignee", a.consignee, "consigneeMobile", a.consigneeMobile,
                "provinceId", a.provinceId, "provinceName", a.provinceName, "cityId", a.cityId, "cityName", a.cityName,
                "countyId", a.countyId, "countyName", a.countyName, "townId", a.townId, "townName", a.townName,
                "detailAddress", a.detailAddress, "isDefault", a.isDefault);
    }

    static Map<String, Object> identity(ShopState.User u) {
        return u.certificateNumber == null ? null : ShopServer.obj("id", Long.parseLong(u.userId), "username", u.nickname,
                "certificateNumber", u.certificateNumber, "certificateType", 1, "isAuthenticated", u.isAuthenticated,
                "highVerifyFlag", 0);
    }

    private static Object confirm(Request call, ShopState.User u, List<Item> items, String addressId, long invoiceId, long couponId) {
        Totals t = totals(call, u, items, couponId);
        List<Object> lines = new ArrayList<>();
        for (Item i : items) {
            Map<String, Object> line = lineBean(call, u, i.line, i.goods);
            line.put("unitPaidAmount", i.price);
            line.put("unitPaidAmountStr", money(i.price));
            lines.add(line);
        }
        ShopState.Invoice inv = invoiceId > 0 ? invoice(call, u, invoiceId) : null;
        Map<String, Object> b = ShopServer.obj("userAddressVO", addressBean(address(call, u, addressId)),
                "saleOrderItemVOs", lines, "checkedPaidAmountStr", money(t.goods), "checkedDiscountAmountStr", money(t.discount),
                "deliverFeeStr", money(t.delivery), "multiTaxRateStr", money(t.tax), "totalAmountStr", money(t.goods),
                "totalPaidAmountStr", money(t.total()), "abroadSku", t.customsType > 0, "customsType", t.customsType,
                "isMustInvoice", 0, "userGlobalIdentify", t.customsType > 0 ? identity(u) : null);
        if (inv != null) {
            b.put("userInvoiceVO", ShopServer.obj("id", String.valueOf(inv.id), "invoiceTitle", inv.invoiceTitle,
                    "invoiceTitleType", String.valueOf(inv.invoiceTitleType), "dutyparagraph", inv.dutyparagraph));
        }
        if (t.coupon != null) {
            ShopState.CouponActivity a = activity(call, t.coupon.couponActivityId);
            b.put("userCouponVO", ShopServer.obj("couponId", t.coupon.id, "couponActivityId", a.id,
                    "reachMoneyAmountStr", money(a.reach), "reduceMoneyAmountStr", money(a.reduce)));
        }
        return b;
    }

    /** Makes the order of these items (address, invoice and coupon from the body's VOs); stock and coupon are taken. */
    private static ShopState.Order place(Request call, ShopState.User u, List<Item> items, JsonObject b) {
        String addressId = b.has("userAddressVO") ? str(b.getAsJsonObject("userAddressVO"), "id") : "";
        ShopState.Address a = address(call, u, addressId);
        if (a == null) throw new ApiError("3011", "请选择收货地址");
        long couponId = b.has("userCouponVO") ? num(b.getAsJsonObject("userCouponVO"), "couponId", -10) : -10;
        long invoiceId = b.has("userInvoiceVO") ? num(b.getAsJsonObject("userInvoiceVO"), "id", -10) : -10;
        Totals t = totals(call, u, items, couponId > 0 ? couponId : 0);
        if (t.customsType > 0 && u.certificateNumber == null) throw new ApiError("3012", "请先填写收货人的身份证号码~");
        if (couponId <= 0) {
            // no coupon asked for: none is used
            t.couponReduce = 0;
            t.coupon = null;
        }
        ShopState.Order o = newOrder(call, u, items.get(0).goods.shopId);
        for (Item i : items) {
            i.goods.stock -= i.line.quantity;
            o.lines.add(orderLine(i.goods.skuCode, i.line.quantity, i.price, 0));
            for (String gift : i.line.gifts) {
                ShopState.Goods g = call.state.goodsBySku(gift);
                if (g != null && g.stock > 0) {
                    g.stock--;
                    o.lines.add(orderLine(gift, 1, 0, 1));
                }
            }
        }
        if (t.coupon != null) {
            t.coupon.useStatus = 1;
            o.couponId = t.coupon.id;
        }
        o.addressId = a.id;
        o.invoiceId = invoice(call, u, invoiceId) == null ? 0 : invoiceId;
        o.deliveryFee = t.delivery;
        o.couponReduce = t.couponReduce;
        o.total = Math.round(t.total() * 100) / 100.0;
        o.isCross = t.customsType > 0 ? 1 : 0;
        return o;
    }

    static ShopState.OrderLine orderLine(String sku, int quantity, double price, int isGift) {
        ShopState.OrderLine l = new ShopState.OrderLine();
        l.skuCode = sku;
        l.quantity = quantity;
        l.unitPrice = price;
        l.isGift = isGift;
        return l;
    }

    static ShopState.Order newOrder(Request call, ShopState.User u, long shopId) {
        ShopState.Order o = new ShopState.Order();
        o.soCode = "SO" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + (++call.state.lastId);
        o.userId = u.userId;
        o.shopId = shopId;
        o.createTime = System.currentTimeMillis();
        o.expectCancelTime = o.createTime + PAY_WITHIN_MILLIS;
        call.state.orders.add(o);
        return o;
    }

    /** A cart line as ShoppingCartItemVOsBean. */
    static Map<String, Object> lineBean(Request call, ShopState.User u, ShopState.CartLine line, ShopState.Goods g) {
        boolean active = valid(g);
        List<String> labels = new ArrayList<>();
        for (ShopState.CouponActivity a : call.state.couponActivities) {
            if (a.skuCodes.contains(g.skuCode)) labels.add("满" + (int) a.reach + "减" + (int) a.reduce);
        }
        Map<String, Object> b = ShopServer.obj("skuCode", g.skuCode, "shopId", String.valueOf(line.shopId),
                "productCname", g.name, "serialInfo", g.serialInfo == null ? "" : g.serialInfo, "quantity", line.quantity,
                "picUrl", pic(call, g), "unitPaidAmount", g.price, "unitPaidAmountStr", money(g.price),
                "unitCommissionStr", money(g.commission), "availableStock", g.stock, "checked", active && line.checked,
                "active", active, "canBeDel", true, "couponLabels", labels, "userId", Long.parseLong(u.userId),
                "lowerBuynumLimit", g.lowerBuynumLimit, "upperBuynumLimit", g.upperBuynumLimit,
                "isCross", g.customsType > 0 ? 1 : 0, "notActiveType", active && line.quantity > g.stock ? 3 : 0,
                "notActiveReason", active ? "" : "商品已下架");
        if (!g.giftPool.isEmpty()) {
            List<Object> gifts = new ArrayList<>();
            for (String sku : line.gifts) {
                ShopState.Goods gift = call.state.goodsBySku(sku);
                if (gift != null) {
                    gifts.add(ShopServer.obj("skuCode", sku, "productCname", gift.name, "picUrl", pic(call, gift),
                            "quantity", 1, "isGift", 1, "active", true, "serialInfo", ""));
                }
            }
            b.put("promotionId", 9000 + g.shopId);
            b.put("promotionType", 1);
            b.put("promLabel", g.promLabel);
            b.put("giftBtType", line.gifts.isEmpty() ? 1 : 2);
            b.put("maxGiftNum", g.maxGiftNum);
            b.put("giftNum", line.gifts.size());
            b.put("gifts", gifts);
        }
        return b;
    }

    static Object cart(Request call, ShopState.User u) {
        List<Object> valid = new ArrayList<>();
        List<Object> invalid = new ArrayList<>();
        int pieces = 0, checkedPieces = 0, activeLines = 0, checkedLines = 0;
        double paid = 0, discount = 0;
        for (Iterator<ShopState.CartLine> it = call.state.cartOf(u.userId).iterator(); it.hasNext(); ) {
            ShopState.CartLine line = it.next();
            ShopState.Goods g = call.state.goodsBySku(line.skuCode);
            if (g == null) {
                it.remove();
                continue;
            }
            pieces += line.quantity;
            if (valid(g)) {
                activeLines++;
                valid.add(lineBean(call, u, line, g));
                if (line.checked) {
                    checkedLines++;
                    checkedPieces += line.quantity;
                    paid += g.price * line.quantity;
                    discount += (g.marketPrice - g.price) * line.quantity;
                }
            } else {
                invalid.add(lineBean(call, u, line, g));
            }
        }
        valid.addAll(invalid);
        return ShopServer.obj("userId", Long.parseLong(u.userId), "shoppingCartItemVOs", valid,
                "totalSkuQuantity", pieces, "totalCartItemNum", valid.size(), "checkedSkuQuantity", checkedPieces,
                "checkedCartItemNum", checkedLines, "checkedPaidAmount", paid,
                "checkedPaidAmountStr", checkedLines == 0 ? "0" : money(paid),
                "checkedDiscountAmountStr", money(discount), "allSelect", activeLines > 0 && checkedLines == activeLines);
    }
}
