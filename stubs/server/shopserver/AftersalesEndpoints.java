// Part of the stand-in for the shop's server (which cannot be had here): after-sales requests
// (return or exchange), their audit trail and the return shipment.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Endpoints of com.jalvolor.mine's AftersalesApi. */
final class AftersalesEndpoints {

    /** grfStatusClient → the list's status text */
    static final String[] STATUS = {"待审核", "已取消", "已拒绝", "待寄回", "待商家收货", "退款中", "已退款",
            "卖家已发货", "换货完成", "卖家待发货", "退款失败"};
    /** grfStatusClient → the detail's status description */
    static final String[] STATUS_DESC = {"申请已提交，等待商家审核", "售后申请已取消", "商家拒绝了您的申请",
            "商家已同意，请寄回商品", "商品已寄回，等待商家收货", "商家已收货，正在退款", "退款已原路退回",
            "商家已发出换货商品", "换货已完成", "商家已收货，等待发出换货商品", "退款失败，请联系客服"};
    static final int PAGE_ROWS = 10;

    private AftersalesEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/grf/customer/queryGrfListByPage", AftersalesEndpoints::list);
        s.on("api/v1/grf/customer/applyGrf", AftersalesEndpoints::apply);
        s.on("api/v1/grf/customer/submitGrfApply", AftersalesEndpoints::submit);
        s.on("api/v1/grf/customer/queryGrfDetail", AftersalesEndpoints::detail);
        s.on("api/v1/grf/customer/revokeGrfApply", AftersalesEndpoints::revoke);
        s.on("api/v1/grf/customer/queryGrfTracker", AftersalesEndpoints::tracker);
        s.on("api/v1/grf/customer/getDeliveryCompanys", call -> call.state.deliveryCompanies);
        s.on("api/v1/grf/customer/addGrfUserLogistical", AftersalesEndpoints::addShipment);
        s.on("api/v1/grf/customer/getGrfLogistics", AftersalesEndpoints::logistics);
    }

    /** Needs login. {page, rows} → AftersalesBean: the user's requests, newest first. */
    static Object list(Request call) {
        ShopState.User u = call.requireUser();
        List<ShopState.GrfRequest> mine = new ArrayList<>();
        for (ShopState.GrfRequest r : call.state.grfRequests) {
            if (r.userId.equals(u.userId)) mine.add(r);
        }
        mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        int page = (int) Math.max(1, call.num("page", 1));
        int rows = (int) Math.max(1, call.num("rows", PAGE_ROWS));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
            ShopState.GrfRequest r = mine.get(i);
            List<Object> items = new ArrayList<>();
            for (ShopState.GrfItem gi : r.items) {
                ShopState.Goods g = goodsOf(call, gi.soItemCode);
                items.add(ShopServer.obj("picPath", call.abs(g.pics.get(0)), "productName", g.name, "grfNum", gi.grfNum));
            }
            list.add(ShopServer.obj("grfCode", r.grfCode, "createTime", r.createTime, "grfType", r.grfType,
                    "grfStatusDesc", STATUS[r.status], "grfItemList", items));
        }
        return ShopServer.obj("list", list, "hasNextPage", page * rows < mine.size());
    }

    /**
     * Needs login. {isEntire, soItemCode, soCode} → AftersalesApplyBean: the order's items ("1":
     * all of them, else the one line) with the number still open to after-sales, the reasons and
     * the refund. Fails when none is left.
     */
    static Object apply(Request call) {
        ShopState.User u = call.requireUser();
        String soCode = call.str("soCode");
        boolean entire = "1".equals(call.str("isEntire"));
        List<Object> items = new ArrayList<>();
        double refund = 0;
        for (ShopState.OrderItem oi : orderItems(call)) {
            if (!oi.userId.equals(u.userId) || !oi.soCode.equals(soCode)
                    || (!entire && !oi.soItemCode.equals(call.str("soItemCode")))) continue;
            int left = oi.itemNum - inAftersales(call, oi.soItemCode);
            if (left <= 0) continue;
            ShopState.Goods g = call.state.goodsBySku(oi.skuCode);
            items.add(ShopServer.obj("soCode", oi.soCode, "soItemCode", oi.soItemCode, "skuCode", oi.skuCode,
                    "productName", g.name, "productSubtitle", "", "picPath", call.abs(g.pics.get(0)),
                    "price", g.marketPrice, "payPrice", oi.payPrice, "itemNum", oi.itemNum, "grfNum", left));
            refund += oi.payPrice * left;
        }
        if (items.isEmpty()) {
            throw new ApiError("5001", "该订单没有可申请售后的商品");
        }
        return ShopServer.obj("grfItems", items, "grfReason", call.state.grfReasons, "refundAmount", round(refund),
                "refund", true, "replace", true, "successUserLimit", 7);
    }

    /**
     * Needs login. {isEntire, grfType, soCode, reason, remark, picPaths, grfItemInList[{soItemCode,
     * grfNum}]} → makes a request waiting for audit (status 0).
     */
    static Object submit(Request call) {
        ShopState.User u = call.requireUser();
        String grfType = call.str("grfType");
        if (!"1".equals(grfType) && !"2".equals(grfType)) {
            throw new ApiError("5002", "请选择退货或换货");
        }
        if (!call.state.grfReasons.contains(call.str("reason"))) {
            throw new ApiError("5003", "请选择售后原因");
        }
        if (call.str("remark").isEmpty()) {
            throw new ApiError("5004", "请填写问题描述");
        }
        if (!call.str("picPaths").isEmpty() && call.str("picPaths").split(",").length > 5) {
            throw new ApiError("5005", "最多上传5张凭证");
        }
        ShopState.GrfRequest r = new ShopState.GrfRequest();
        JsonElement lines = call.obj().get("grfItemInList");
        for (JsonElement e : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
            String code = e.getAsJsonObject().get("soItemCode").getAsString();
            int num = e.getAsJsonObject().get("grfNum").getAsInt();
            ShopState.OrderItem oi = orderItem(call, code);
            if (oi == null || !oi.userId.equals(u.userId) || !oi.soCode.equals(call.str("soCode"))) {
                throw new ApiError("5006", "订单商品不存在");
            }
            if (num < 1 || num > oi.itemNum - inAftersales(call, code)) {
                throw new ApiError("5007", "申请数量超过可售后数量");
            }
            ShopState.GrfItem gi = new ShopState.GrfItem();
            gi.soItemCode = code;
            gi.grfNum = num;
            r.items.add(gi);
        }
        if (r.items.isEmpty()) {
            throw new ApiError("5006", "订单商品不存在");
        }
        r.grfCode = "GRF" + (2000 + call.state.grfRequests.size());
        r.userId = u.userId;
        r.soCode = call.str("soCode");
        r.grfType = Integer.parseInt(grfType);
        r.reason = call.str("reason");
        r.remark = call.str("remark");
        r.picPaths = call.str("picPaths");
        r.createTime = System.currentTimeMillis();
        r.trackers.add(new ShopState.Tracker("提交售后申请", r.createTime));
        call.state.grfRequests.add(r);
        return r.grfCode;
    }

    /** Needs login. "grfCode" → AftersalesDetailBean. */
    static Object detail(Request call) {
        ShopState.GrfRequest r = own(call);
        List<Object> items = new ArrayList<>();
        double refund = 0;
        for (ShopState.GrfItem gi : r.items) {
            ShopState.OrderItem oi = orderItem(call, gi.soItemCode);
            ShopState.Goods g = call.state.goodsBySku(oi.skuCode);
            items.add(ShopServer.obj("productName", g.name, "productSubtitle", "", "picPath", call.abs(g.pics.get(0)),
                    "payPrice", oi.payPrice, "price", g.marketPrice, "grfNum", gi.grfNum, "isCross", 0, "isGroupon", 0));
            refund += oi.payPrice * gi.grfNum;
        }
        Map<String, Object> d = ShopServer.obj("grfCode", r.grfCode, "grfType", r.grfType, "grfStatusClient", r.status,
                "grfFrontStatus", ShopServer.obj("desc", STATUS_DESC[r.status]), "refuseReason", r.refuseReason,
                "createTime", r.createTime, "reason", r.reason, "picPaths", absPaths(call, r.picPaths),
                "refundAmount", round(refund), "grfItemList", items, "replaceLogistics", r.replaceLogistics);
        if (r.status == 3) {
            d.put("userLogisticalLimit", Math.max(0, r.sendBackBefore - System.currentTimeMillis()));
            d.put("returnWarehourse", call.state.returnWarehouse);
        }
        if (r.shipment != null) {
            d.put("userLogistical", ShopServer.obj("deliveryCompanyName", r.shipment.deliveryCompanyName,
                    "deliveryNumber", r.shipment.deliveryNumber));
        }
        if (r.status == 6) {
            d.put("refundWay", r.refundWay);
            d.put("realRefundAmount", round(refund));
            d.put("refundWayAmount", round(refund));
        }
        return d;
    }

    /** Needs login. "grfCode" → cancels a request still waiting for audit. */
    static Object revoke(Request call) {
        ShopState.GrfRequest r = own(call);
        if (r.status != 0) {
            throw new ApiError("5011", "当前状态不能撤销申请");
        }
        r.status = 1;
        r.trackers.add(new ShopState.Tracker("买家撤销申请", System.currentTimeMillis()));
        return r.grfCode;
    }

    /** Needs login. "grfCode" → the audit trail, newest first, as AftersalesProgressBean. */
    static Object tracker(Request call) {
        ShopState.GrfRequest r = own(call);
        List<Object> list = new ArrayList<>();
        for (int i = r.trackers.size() - 1; i >= 0; i--) {
            list.add(ShopServer.obj("auditRemark", r.trackers.get(i).remark, "createTime", r.trackers.get(i).time));
        }
        return list;
    }

    /**
     * Needs login. {grfCode, deliveryCompanyName, deliveryNumber, name, mobile, remark, picPaths} →
     * records the return shipment of a request waiting for it (status 3); it then waits for the
     * seller (status 4).
     */
    static Object addShipment(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.GrfRequest r = byCode(call, call.str("grfCode"));
        if (r == null || !r.userId.equals(u.userId)) {
            throw new ApiError("5010", "售后单不存在");
        }
        if (r.status != 3) {
            throw new ApiError("5012", "当前状态不能填写物流");
        }
        if (!call.state.deliveryCompanies.contains(call.str("deliveryCompanyName"))) {
            throw new ApiError("5013", "请选择快递公司");
        }
        if (!call.str("deliveryNumber").matches("[A-Za-z0-9]{6,30}")) {
            throw new ApiError("5014", "快递单号不正确");
        }
        if (call.str("name").isEmpty() || !call.str("mobile").matches("1\\d{10}")) {
            throw new ApiError("5015", "请填写寄件人和正确的手机号");
        }
        ShopState.Shipment s = new ShopState.Shipment();
        s.deliveryCompanyName = call.str("deliveryCompanyName");
        s.deliveryNumber = call.str("deliveryNumber");
        s.name = call.str("name");
        s.mobile = call.str("mobile");
        s.remark = call.str("remark");
        s.picPaths = call.str("picPaths");
        long now = System.currentTimeMillis();
        s.trackers.add(new ShopState.Tracker(s.deliveryCompanyName + "已揽收", now));
        r.shipment = s;
        r.status = 4;
        r.trackers.add(new ShopState.Tracker("买家已寄回商品（" + s.deliveryCompanyName + " " + s.deliveryNumber + "）", now));
        return null;
    }

    /** Needs login. "grfCode" → AftersalesExpressageBean: the return parcel and its tracking, or no packages. */
    static Object logistics(Request call) {
        ShopState.GrfRequest r = own(call);
        List<Object> packages = new ArrayList<>();
        if (r.shipment != null) {
            List<Object> trackers = new ArrayList<>();
            for (ShopState.Tracker t : r.shipment.trackers) {
                trackers.add(ShopServer.obj("remark", t.remark, "logTime", t.time));
            }
            int units = 0;
            for (ShopState.GrfItem gi : r.items) units += gi.grfNum;
            packages.add(ShopServer.obj("productPicUrl", call.abs(goodsOf(call, r.items.get(0).soItemCode).pics.get(0)),
                    "deliveryCompanyName", r.shipment.deliveryCompanyName, "unitNum", units, "trackers", trackers));
        }
        return ShopServer.obj("packages", packages);
    }

    // ---- helpers ----

    /** The logged-in user's request whose code is the body (a JSON string). */
    private static ShopState.GrfRequest own(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.GrfRequest r = call.param.isJsonPrimitive() ? byCode(call, call.param.getAsString()) : null;
        if (r == null || !r.userId.equals(u.userId)) {
            throw new ApiError("5010", "售后单不存在");
        }
        return r;
    }

    private static ShopState.GrfRequest byCode(Request call, String code) {
        for (ShopState.GrfRequest r : call.state.grfRequests) {
            if (r.grfCode.equals(code)) return r;
        }
        return null;
    }

    /** The lines of the users' orders, each under its soItemCode: "SOI", the order's number, "-" and its place. */
    private static List<ShopState.OrderItem> orderItems(Request call) {
        List<ShopState.OrderItem> items = new ArrayList<>();
        for (ShopState.Order o : call.state.orders) {
            for (int i = 0; i < o.lines.size(); i++) {
                ShopState.OrderItem oi = new ShopState.OrderItem();
                oi.soCode = o.soCode;
                oi.soItemCode = "SOI" + o.soCode.substring(2) + "-" + (i + 1);
                oi.userId = o.userId;
                oi.skuCode = o.lines.get(i).skuCode;
                oi.itemNum = o.lines.get(i).quantity;
                oi.payPrice = o.lines.get(i).unitPrice;
                items.add(oi);
            }
        }
        return items;
    }

    private static ShopState.OrderItem orderItem(Request call, String soItemCode) {
        for (ShopState.OrderItem oi : orderItems(call)) {
            if (oi.soItemCode.equals(soItemCode)) return oi;
        }
        return null;
    }

    private static ShopState.Goods goodsOf(Request call, String soItemCode) {
        return call.state.goodsBySku(orderItem(call, soItemCode).skuCode);
    }

    /** Units of the line in requests that are not closed (cancelled, refused, refund failed). */
    private static int inAftersales(Request call, String soItemCode) {
        int n = 0;
        for (ShopState.GrfRequest r : call.state.grfRequests) {
            if (r.status == 1 || r.status == 2 || r.status == 10) continue;
            for (ShopState.GrfItem gi : r.items) {
                if (gi.soItemCode.equals(soItemCode)) n += gi.grfNum;
            }
        }
        return n;
    }

    private static String absPaths(Request call, String paths) {
        if (paths == null || paths.isEmpty()) return paths;
        StringBuilder sb = new StringBuilder();
        for (String p : paths.split(",")) {
            sb.append(sb.length() == 0 ? "" : ",").append(call.abs(p));
        }
        return sb.toString();
    }

    static String round(double amount) {
        return new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
