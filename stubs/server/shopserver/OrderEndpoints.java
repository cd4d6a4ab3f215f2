// Part of the stand-in for the shop's server (which cannot be had here): ordering (the groupon
// order start of the web bridge's joinGroupon and of the order confirmation, joining a group),
// the user's and the shop's orders, cancelling and receiving them, group buys, and the payment
// service's stand-in (it answers unpaid: only ShopServer.setPaid pays an order).
package shopserver;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** ApiRequests.submitGrouponOrder → JalvolorApi.initGrouponSubmitOrder; shopcart CartApi orders, pay and groups. */
final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/groupon/initSubmitOrder", OrderEndpoints::initGrouponOrder);
        s.on("api/v1/groupon/joinInstance", OrderEndpoints::joinInstance);
        s.on("api/oms/so/my/queryOrdersByPage", OrderEndpoints::myOrders);
        s.on("api/oms/so/shop/queryShopOrdersByPage", OrderEndpoints::shopOrders);
        s.on("api/oms/so/backend/queryCancelReason", OrderEndpoints::cancelReasons);
        s.on("api/so/orderCancel", OrderEndpoints::cancel);
        s.on("api/so/edit/soReceipt", OrderEndpoints::receipt);
        s.on("api/oms/so/my/querySimpleInfo", OrderEndpoints::simpleInfo);
        s.on("api/v1/pay/queryChannel", OrderEndpoints::payChannels);
        s.on("api/v1/pay/payMent", OrderEndpoints::pay);
        s.on("api/v1/groupon/checkstockforpay", OrderEndpoints::checkStock);
        s.on("api/v1/groupon/myGrouponInfo", OrderEndpoints::myGroups);
        s.on("api/v1/groupon/operInstanceByOpener", OrderEndpoints::completeGroup);
    }

    /**
     * Needs login. {grouponActivityId, sku (or skuCode), buyNum} → the order to confirm: activity,
     * goods, prices and total. Checks the activity, its goods, the end time, the buy limit and
     * stock. The app only looks at success and then opens order_confirm.
     */
    static Object initGrouponOrder(Request call) {
        call.requireUser();
        ShopState.Groupon act = call.state.grouponById(call.num("grouponActivityId", -1));
        if (act == null) {
            throw new ApiError("4001", "拼团活动不存在");
        }
        String sku = call.str("sku", "skuCode");
        if (!sku.isEmpty() && !sku.equals(act.skuCode)) {
            throw new ApiError("4002", "该商品不在此拼团活动中");
        }
        if (System.currentTimeMillis() > act.endTime) {
            throw new ApiError("4003", "拼团活动已结束");
        }
        long buyNum = call.num("buyNum", 1);
        if (buyNum < 1) {
            throw new ApiError("4004", "购买数量至少为1件");
        }
        if (act.limitNum > 0 && buyNum > act.limitNum) {
            throw new ApiError("4005", "每人限购" + act.limitNum + "件");
        }
        if (buyNum > act.stock) {
            throw new ApiError("4006", "库存不足");
        }
        ShopState.Goods g = call.state.goodsBySku(act.skuCode);
        if (g == null) {
            throw new ApiError("2002", "商品不存在或已下架");
        }
        BigDecimal total = BigDecimal.valueOf(act.grouponPrice).multiply(BigDecimal.valueOf(buyNum));
        Map<String, Object> order = ShareEndpoints.goodsBrief(call, g);
        order.put("grouponActivityId", act.id);
        order.put("grouponPrice", act.grouponPrice);
        order.put("groupSize", act.groupSize);
        order.put("buyNum", buyNum);
        order.put("shopId", g.shopId);
        order.put("totalAmount", total.setScale(2, java.math.RoundingMode.HALF_UP).doubleValue());
        // the confirmation's fields (GroupConfirmOrderBean)
        ShopState.User u = call.requireUser();
        String money = CartEndpoints.money(total.doubleValue());
        order.put("sku", g.skuCode);
        order.put("productCname", g.name);
        order.put("serialLabel", g.serialInfo == null ? "" : g.serialInfo);
        order.put("imgUrl", CartEndpoints.pic(call, g));
        order.put("price", act.grouponPrice);
        order.put("priceStr", CartEndpoints.money(act.grouponPrice));
        order.put("deliverFeeStr", CartEndpoints.money(0));
        order.put("totalAmountStr", money);
        order.put("totalOrderAmountStr", money);
        order.put("totalNeedPaidAmountStr", money);
        order.put("multiTaxRateStr", CartEndpoints.money(0));
        order.put("isCrossBorder", g.customsType > 0 ? 1 : 0);
        order.put("customsType", g.customsType);
        order.put("globalIdentify", g.customsType > 0 ? CartEndpoints.identity(u) : null);
        order.put("userAddress", CartEndpoints.addressBean(CartEndpoints.address(call, u,
                call.obj().has("addressId") ? call.str("addressId") : null)));
        ShopState.Invoice inv = CartEndpoints.invoice(call, u, call.num("invoiceId", -10));
        if (inv != null) {
            order.put("userInvoice", ShopServer.obj("id", String.valueOf(inv.id), "invoiceTitle", inv.invoiceTitle,
                    "invoiceTitleType", String.valueOf(inv.invoiceTitleType)));
        }
        return order;
    }

    /**
     * {grouponActivityId, instanceId (0 opens a group), sku, buyNum, receiverId, identifyId?, invoiceId?}
     * → OrderBean {orderCode}: the user joins (or opens) the group and gets an unpaid order.
     */
    static Object joinInstance(Request call) {
        ShopState.User u = call.requireUser();
        initGrouponOrder(call);
        ShopState.Groupon act = call.state.grouponById(call.num("grouponActivityId", -1));
        ShopState.Address a = CartEndpoints.address(call, u, call.str("receiverId"));
        if (a == null) throw new ApiError("3011", "请选择收货地址");
        long instanceId = call.num("instanceId", 0);
        ShopState.GroupInstance group = null;
        if (instanceId > 0) {
            group = group(call, instanceId);
            if (group == null || group.activityId != act.id) throw new ApiError("4007", "拼团不存在");
            if (group.status != 1 || group.members.size() >= act.groupSize) throw new ApiError("4008", "该团已结束，请选择其他团");
            if (group.members.contains(u.userId)) throw new ApiError("4009", "您已在该团中");
        } else {
            group = new ShopState.GroupInstance();
            group.instanceId = ++call.state.lastId;
            group.activityId = act.id;
            group.openerId = u.userId;
            group.createTime = System.currentTimeMillis();
            group.endTime = Math.min(act.endTime, group.createTime + 24 * 3600 * 1000L);
            call.state.groupInstances.add(group);
        }
        group.members.add(u.userId);
        group.allPaid = false;
        int buyNum = (int) call.num("buyNum", 1);
        act.stock -= buyNum;
        ShopState.Goods g = call.state.goodsBySku(act.skuCode);
        ShopState.Order o = CartEndpoints.newOrder(call, u, g.shopId);
        o.businessType = "2";
        o.lines.add(CartEndpoints.orderLine(g.skuCode, buyNum, act.grouponPrice, 0));
        o.total = act.grouponPrice * buyNum;
        o.addressId = a.id;
        o.grouponActivityId = act.id;
        o.instanceId = group.instanceId;
        o.isCross = g.customsType > 0 ? 1 : 0;
        return ShopServer.obj("orderCode", o.soCode);
    }

    /** {orderStatus 0 all | 1 to pay | 2 to ship | 3 to receive, pageNo, pageSize} → MyOrderBean of the user's orders. */
    static Object myOrders(Request call) {
        ShopState.User u = call.requireUser();
        List<ShopState.Order> mine = new ArrayList<>();
        for (ShopState.Order o : call.state.orders) {
            if (o.userId.equals(u.userId)) mine.add(o);
        }
        return page(call, mine);
    }

    /** As myOrders, for the orders placed in the user's shop (with the buyers). */
    static Object shopOrders(Request call) {
        ShopState.User u = call.requireUser();
        if (u.shopId == null) throw new ApiError("7001", "您还没有店铺");
        List<ShopState.Order> shop = new ArrayList<>();
        for (ShopState.Order o : call.state.orders) {
            if (o.shopId == u.shopId) shop.add(o);
        }
        return page(call, shop);
    }

    /** "type" (bare text) → the reasons to choose from. */
    static Object cancelReasons(Request call) {
        List<Object> list = new ArrayList<>();
        for (ShopState.CancelReason r : call.state.cancelReasons) list.add(ShopServer.obj("id", r.id, "reason", r.reason));
        return list;
    }

    /** {soCode, cancelType, cancelId, cancelMsg} → an unpaid order of the user is cancelled; stock and coupon come back. */
    static Object cancel(Request call) {
        ShopState.Order o = own(call, call.str("soCode"));
        boolean known = false;
        for (ShopState.CancelReason r : call.state.cancelReasons) known |= r.id == call.num("cancelId", -1);
        if (!known) throw new ApiError("7002", "请选择取消原因");
        if (o.status != 1) throw new ApiError("7003", "订单当前状态不能取消");
        o.status = 5;
        for (ShopState.OrderLine l : o.lines) {
            ShopState.Goods g = call.state.goodsBySku(l.skuCode);
            if (g != null && o.grouponActivityId == 0) g.stock += l.quantity;
        }
        ShopState.Groupon act = call.state.grouponById(o.grouponActivityId);
        if (act != null) act.stock += o.lines.get(0).quantity;
        for (ShopState.MyCoupon c : call.state.myCoupons) {
            if (c.id == o.couponId) c.useStatus = 0;
        }
        return null;
    }

    /** soCode (bare text, or {soCode}) → a shipped order is received. */
    static Object receipt(Request call) {
        String soCode = call.param.isJsonPrimitive() ? call.param.getAsString() : call.str("soCode");
        ShopState.Order o = own(call, soCode);
        if (o.status != 3) throw new ApiError("7004", "订单当前状态不能确认收货");
        o.status = 4;
        return null;
    }

    /** {soCode} → GetOrderInfoBean: amount still to pay (0 once paid) and the cancel deadline. */
    static Object simpleInfo(Request call) {
        ShopState.Order o = own(call, call.str("soCode"));
        if (o.status == 5) throw new ApiError("7005", "订单已取消");
        return ShopServer.obj("orderId", o.soCode, "needPayAmount", o.status == 1 ? o.total : 0,
                "expectCancleTime", o.expectCancelTime);
    }

    /** {orderNo, crossBorderTag Y|N} → the channels an unpaid order can be paid with. */
    static Object payChannels(Request call) {
        ShopState.Order o = own(call, call.str("orderNo"));
        if (o.status != 1) throw new ApiError("7006", "订单无需支付");
        List<Object> list = new ArrayList<>();
        for (ShopState.PayChannel c : call.state.payChannels) {
            list.add(ShopServer.obj("id", c.id, "payName", c.payName, "ico", call.abs(c.ico)));
        }
        return list;
    }

    /**
     * {amount, orderId, payId, crossBorderTag, appCode, channel} → PayMentBean for the WeChat app. The
     * payment service is not rebuilt: the order stays unpaid (a test pays it with ShopServer.setPaid).
     */
    static Object pay(Request call) {
        ShopState.Order o = own(call, call.str("orderId"));
        if (o.status != 1) throw new ApiError("7006", "订单无需支付");
        boolean channel = false;
        for (ShopState.PayChannel c : call.state.payChannels) channel |= c.id == call.num("payId", -1);
        if (!channel) throw new ApiError("7007", "请选择支付方式");
        double amount;
        try {
            amount = Double.parseDouble(call.str("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (Math.abs(amount - o.total) > 0.005) throw new ApiError("7008", "支付金额有误");
        // The sign is random hex, not a signature computed over the other fields as WeChat Pay's
        // app payment requires, so WeChat would refuse a payment started with these values.
        return ShopServer.obj("appid", "wx-standin", "partnerid", "1900000000", "prepayid", "prepay-" + o.soCode,
                "package", "Sign=WXPay", "noncestr", call.state.hex(8),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", call.state.hex(16), "payUrl", "");
    }

    /** {orderCode} → fails when the group buy of the order has no stock left for it. */
    static Object checkStock(Request call) {
        ShopState.Order o = own(call, call.str("orderCode"));
        ShopState.Groupon act = call.state.grouponById(o.grouponActivityId);
        if (act != null && act.stock < 0) throw new ApiError("4006", "库存不足");
        return null;
    }

    /** {instanceStatus 0 all | 1 | 2 | 3, pageNo, startTime (createTime of the last one shown)} → MyGroupOrderBean. */
    static Object myGroups(Request call) {
        ShopState.User u = call.requireUser();
        int status = (int) call.num("instanceStatus", 0);
        long before = call.num("startTime", Long.MAX_VALUE);
        List<ShopState.GroupInstance> found = new ArrayList<>();
        for (ShopState.GroupInstance g : call.state.groupInstances) {
            if (g.status == 1 && g.endTime < System.currentTimeMillis()) g.status = 3;
            if (g.members.contains(u.userId) && (status == 0 || g.status == status) && g.createTime < before) found.add(g);
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < found.size() && i < PAGE; i++) {
            ShopState.GroupInstance g = found.get(i);
            ShopState.Groupon act = call.state.grouponById(g.activityId);
            ShopState.Goods goods = act == null ? null : call.state.goodsBySku(act.skuCode);
            ShopState.User opener = call.state.userById(g.openerId);
            List<String> pics = new ArrayList<>();
            for (String m : g.members) {
                ShopState.User x = call.state.userById(m);
                if (x != null && !m.equals(g.openerId)) pics.add(call.abs(x.avatar));
            }
            list.add(ShopServer.obj("createTime", String.valueOf(g.createTime), "instanceType", g.openerId.equals(u.userId) ? 1 : 2,
                    "instanceStatus", g.status, "endTime", g.endTime,
                    "isOpenerCanHandle", g.openerId.equals(u.userId) && g.status == 1 ? 1 : 0, "isAllPaid", g.allPaid ? 1 : 0,
                    "activityImgUrl", goods == null ? "" : CartEndpoints.pic(call, goods),
                    "activityName", goods == null ? "" : goods.name, "joinedNum", g.members.size(),
                    "successUserLimit", act == null ? 0 : act.groupSize,
                    "openUserImgUrl", opener == null ? "" : call.abs(opener.avatar),
                    "instanceId", String.valueOf(g.instanceId), "joinUserImgUrls", pics));
        }
        return ShopServer.obj("list", list, "hasNextPage", found.size() > PAGE);
    }

    /** {instanceId} → the opener completes the waiting group now (members who have not paid yet too). */
    static Object completeGroup(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.GroupInstance g = group(call, call.num("instanceId", -1));
        if (g == null) throw new ApiError("4007", "拼团不存在");
        if (!g.openerId.equals(u.userId)) throw new ApiError("4010", "只有团长可以操作");
        if (g.status != 1) throw new ApiError("4011", "该团已结束");
        g.status = 2;
        return null;
    }

    static final int PAGE = 10;
    private static final String[] STATUS_TEXT = {"", "待付款", "待发货", "待收货", "已完成", "已取消"};

    private static ShopState.GroupInstance group(Request call, long id) {
        for (ShopState.GroupInstance g : call.state.groupInstances) {
            if (g.instanceId == id) return g;
        }
        return null;
    }

    private static ShopState.Order own(Request call, String soCode) {
        ShopState.User u = call.requireUser();
        for (ShopState.Order o : call.state.orders) {
            if (o.soCode.equals(soCode) && o.userId.equals(u.userId)) {
                expire(o);
                return o;
            }
        }
        throw new ApiError("7000", "订单不存在");
    }

    /** An unpaid order past its deadline is cancelled. */
    static void expire(ShopState.Order o) {
        if (o.status == 1 && o.expectCancelTime > 0 && o.expectCancelTime < System.currentTimeMillis()) o.status = 5;
    }

    private static Object page(Request call, List<ShopState.Order> orders) {
        int status = (int) call.num("orderStatus", 0);
        int pageNo = (int) Math.max(1, call.num("pageNo", 1));
        int size = (int) Math.max(1, call.num("pageSize", PAGE));
        List<ShopState.Order> found = new ArrayList<>();
        for (ShopState.Order o : orders) {
            expire(o);
            if (status == 0 || o.status == status) found.add(o);
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> list = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            ShopState.Order o = found.get(i);
            ShopState.Shop shop = call.state.shopById(o.shopId);
            ShopState.User buyer = call.state.userById(o.userId);
            List<Object> items = new ArrayList<>();
            int pieces = 0;
            for (ShopState.OrderLine l : o.lines) {
                ShopState.Goods g = call.state.goodsBySku(l.skuCode);
                pieces += l.isGift == 1 ? 0 : l.quantity;
                items.add(ShopServer.obj("skuCode", l.skuCode, "productCname", g == null ? l.skuCode : g.name,
                        "picUrl", g == null ? "" : CartEndpoints.pic(call, g), "itemNum", l.quantity,
                        "itemAmount", l.unitPrice * l.quantity, "isGift", l.isGift,
                        "commissionAmount", g == null ? "0" : CartEndpoints.money(g.commission * l.quantity)));
            }
            list.add(ShopServer.obj("soCode", o.soCode, "shopName", shop == null ? "" : shop.shopName,
                    "userName", buyer == null ? "" : buyer.mobile, "nickname", buyer == null ? "" : buyer.nickname,
                    "avatar", buyer == null ? "" : call.abs(buyer.avatar), "orderCreateTime", String.valueOf(o.createTime),
                    "needPayAmount", o.total, "deliveryFee", o.deliveryFee, "expectCancleTime", o.expectCancelTime,
                    "orderStatus", STATUS_TEXT[o.status], "payOpr", o.status == 1, "cancelOpr", o.status == 1,
                    "receiptOpr", o.status == 3, "viewLogisticalOpr", o.status == 3 || o.status == 4,
                    "businessType", o.businessType, "mySoItemList", items, "totalCount", pieces, "isCross", o.isCross));
        }
        int pages = (found.size() + size - 1) / size;
        return ShopServer.obj("curPageNo", pageNo, "pageSize", size, "totalCount", found.size(), "totalPageNum", pages,
                "hasNextPage", pageNo < pages, "list", list);
    }
}
