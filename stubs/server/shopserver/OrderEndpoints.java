// Part of the stand-in for the shop's server (which cannot be had here): ordering (for now the
// groupon order start of the web bridge's joinGroupon).
package shopserver;

import java.math.BigDecimal;
import java.util.Map;

/** ApiRequests.submitGrouponOrder → JalvolorApi.initGrouponSubmitOrder. */
final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/groupon/initSubmitOrder", OrderEndpoints::initGrouponOrder);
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
        return order;
    }
}
