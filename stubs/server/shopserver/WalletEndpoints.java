// Part of the stand-in for the shop's server (which cannot be had here): the member's and the
// agent's withdrawals, the user's coupons and the tutor.
package shopserver;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Endpoints of com.jalvolor.mine's MemberApi for withdrawals, coupons and the tutor. */
final class WalletEndpoints {

    static final String PWD_WRONG = "112100067";
    static final String PWD_LOCKED = "112100088";
    static final int PWD_TRIES = 5;
    static final int COUPON_ROWS = 10;
    /** A member's withdrawal limits: the balance needed first, the least, the most to WeChat at once, per day. */
    static final String MEMBER_EACH_WITHDRAWAL = "50";
    static final String MEMBER_MIN_AMOUNT = "10";
    static final String MEMBER_WECHAT_LIMIT = "100";
    static final int MEMBER_DAILY_COUNT = 3;

    private WalletEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/makerMember/geekWithDrawals", WalletEndpoints::memberInfo);
        s.on("api/v1/makerMember/geekWithDrawalsDetail", WalletEndpoints::memberWithdraw);
        s.on("api/v1/makerMember/agentWithDrawals", WalletEndpoints::agentInfo);
        s.on("api/v1/makerMember/agentWithDrawalsDetail", WalletEndpoints::agentWithdraw);
        s.on("api/v1/makerMember/agentWithDrawalsSuccessStatus", WalletEndpoints::agentStatus);
        s.on("api/v1/coupon/queryMyCoupons", WalletEndpoints::coupons);
        s.on("api/v1/coupon/share/couponShare", WalletEndpoints::shareCoupon);
        s.on("api/v1/makerMentor/searchUserMentor", WalletEndpoints::tutor);
    }

    /** Needs login. → WithdrawVo: what the member may withdraw and how often today. */
    static Object memberInfo(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Wallet w = wallet(call, u);
        Map<String, Object> account = call.state.memberAccounts.get(u.userId);
        return ShopServer.obj("remainingAcount", account != null ? account.get("remainingAcount") : w.enableAmount,
                "enableAmount", w.enableAmount, "tax", w.tax, "eachWithDrawsl", w.eachWithDrawsl,
                "minLimitAmount", w.minLimitAmount, "limitAccount", w.limitAccount, "count", w.count,
                "payAccountTime", today(call, u, false), "weChatName", w.weChatName, "realName", w.realName,
                "aliPayAccount", w.aliPayAccount);
    }

    /**
     * Needs login. {type "101" WeChat / "100" Alipay, aliPayAccount, payPwd, submitMoney} → pays
     * out. Checks, in order: real name, pay password set, the password, the amount (minimum,
     * balance, WeChat limit), the day's count and the Alipay account.
     */
    static Object memberWithdraw(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Wallet w = wallet(call, u);
        checkPayPwd(call, u);
        BigDecimal amt = amount(call.str("submitMoney"));
        if (amt.compareTo(new BigDecimal(w.minLimitAmount)) < 0) {
            throw new ApiError("7003", "提现金额不能少于" + w.minLimitAmount + "元");
        }
        if (amt.compareTo(new BigDecimal(w.enableAmount)) > 0) {
            throw new ApiError("7004", "提现金额超过可提现金额");
        }
        String type = call.str("type");
        if (!"101".equals(type) && !"100".equals(type)) {
            throw new ApiError("7005", "请选择提现方式");
        }
        if ("101".equals(type) && amt.compareTo(new BigDecimal(w.limitAccount)) > 0) {
            throw new ApiError("7006", "微信单笔最多提现" + w.limitAccount + "元");
        }
        if (today(call, u, false) >= w.count) {
            throw new ApiError("7007", "今日提现次数已用完");
        }
        String account = "101".equals(type) ? w.weChatName : call.str("aliPayAccount");
        if (account == null || account.isEmpty()) {
            throw new ApiError("7008", "请填写支付宝账号");
        }
        pay(call, u, w, amt, type, account);
        Map<String, Object> balance = call.state.memberAccounts.get(u.userId);
        if (balance != null) {
            balance.put("remainingAcount", new BigDecimal(String.valueOf(balance.get("remainingAcount"))).subtract(amt).setScale(2).toPlainString());
        }
        return null;
    }

    /** Needs login. → AgentWithdrawBean: the company account, the balance and the invoice limit. */
    static Object agentInfo(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Wallet w = wallet(call, u);
        if (w.companyName == null) {
            throw new ApiError("7010", "请先完成代言人认证");
        }
        return ShopServer.obj("companyName", w.companyName, "cardName", w.cardName, "bankAccount", w.bankAccount,
                "invoiceCount", w.invoiceCount, "remainingAcount", w.enableAmount, "outAccount", today(call, u, true));
    }

    /**
     * Needs login. {payPwd, submitMoney, list [{invoiceNo: value}]} → the withdrawal's number.
     * Checks the password, then the invoices: at least one, at most invoiceCount, 8-digit numbers
     * not used before, their sum equal to the amount, the amount within the balance.
     */
    static Object agentWithdraw(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Wallet w = wallet(call, u);
        if (w.companyName == null) {
            throw new ApiError("7010", "请先完成代言人认证");
        }
        checkPayPwd(call, u);
        JsonElement list = call.obj().get("list");
        List<String[]> invoices = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> inv : e.getAsJsonObject().entrySet()) {
                    invoices.add(new String[]{inv.getKey(), inv.getValue().getAsString()});
                }
            }
        }
        if (invoices.isEmpty()) {
            throw new ApiError("7011", "请添加发票");
        }
        if (invoices.size() > w.invoiceCount) {
            throw new ApiError("7012", "最多可添加" + w.invoiceCount + "张发票");
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (String[] inv : invoices) {
            if (!inv[0].matches("\\d{8}")) {
                throw new ApiError("7013", "发票号码" + inv[0] + "不正确");
            }
            for (ShopState.Withdrawal done : call.state.withdrawals) {
                if (done.invoices.containsKey(inv[0])) {
                    throw new ApiError("7014", "发票" + inv[0] + "已用于提现");
                }
            }
            sum = sum.add(amount(inv[1]));
        }
        BigDecimal amt = amount(call.str("submitMoney"));
        if (sum.compareTo(amt) != 0) {
            throw new ApiError("7015", "发票金额与提现金额不符");
        }
        if (amt.compareTo(new BigDecimal(w.enableAmount)) > 0) {
            throw new ApiError("7004", "提现金额超过可提现金额");
        }
        ShopState.Withdrawal d = pay(call, u, w, amt, "agent", w.bankAccount);
        for (String[] inv : invoices) d.invoices.put(inv[0], inv[1]);
        return d.id;
    }

    /** Needs login. "withdrawal number" → AgentWithdrawSucc: the withdrawal, submitted and under review. */
    static Object agentStatus(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Wallet w = wallet(call, u);
        String id = call.param.isJsonPrimitive() ? call.param.getAsString() : "";
        for (ShopState.Withdrawal d : call.state.withdrawals) {
            if (d.id.equals(id) && d.userId.equals(u.userId)) {
                return ShopServer.obj("auditStatus", 0, "companyName", w.companyName, "cardName", w.cardName,
                        "bankAccount", w.bankAccount, "invoiceCount", d.invoices.size(), "outWithdrawl", d.amount,
                        "remainingAcount", w.enableAmount, "outAccount", today(call, u, true),
                        "dailyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(d.time)));
            }
        }
        throw new ApiError("7016", "提现记录不存在");
    }

    /**
     * Needs login. {couponStatus 1 unused / 2 used / 3 expired, pageNo} → MyCoupon, 10 a page: the
     * coupons the user holds (received on goods pages and in the cart too), named and valued by their activity.
     */
    static Object coupons(Request call) {
        ShopState.User u = call.requireUser();
        long status = call.num("couponStatus", 1);
        List<ShopState.MyCoupon> found = new ArrayList<>();
        for (ShopState.MyCoupon c : CartEndpoints.coupons(call, u)) {
            boolean expired = c.useStatus == 0 && !CartEndpoints.unused(c);
            if (status == 1 ? CartEndpoints.unused(c) : status == 2 ? c.useStatus != 0 : expired) {
                found.add(c);
            }
        }
        int page = (int) Math.max(1, call.num("pageNo", 1));
        List<Object> list = new ArrayList<>();
        for (ShopState.MyCoupon c : found.subList(Math.min(found.size(), (page - 1) * COUPON_ROWS),
                Math.min(found.size(), page * COUPON_ROWS))) {
            ShopState.CouponActivity a = CartEndpoints.activity(call, c.couponActivityId);
            list.add(ShopServer.obj("id", c.id, "couponActivityId", a.id, "name", a.label + "券", "memo", "指定商品可用",
                    "reachMoneyAmount", BigDecimal.valueOf(a.reach).stripTrailingZeros().toPlainString(),
                    "reduceMoneyAmount", BigDecimal.valueOf(a.reduce).stripTrailingZeros().toPlainString(),
                    "startTimeDetail", c.startTimeDetail, "endTimeDetail", c.endTimeDetail, "useStatus", c.useStatus,
                    "markType", a.markType, "canShare", a.canShare));
        }
        return ShopServer.obj("curPageNo", page, "hasNextPage", page * COUPON_ROWS < found.size(), "list", list);
    }

    /** Needs login. {couponId} → gives an unused, shareable coupon away (useStatus 3). */
    static Object shareCoupon(Request call) {
        ShopState.User u = call.requireUser();
        for (ShopState.MyCoupon c : CartEndpoints.coupons(call, u)) {
            if (String.valueOf(c.id).equals(call.str("couponId"))) {
                if (CartEndpoints.activity(call, c.couponActivityId).canShare != 1) {
                    throw new ApiError("6002", "该优惠券不可分享");
                }
                if (!CartEndpoints.unused(c)) {
                    throw new ApiError("6003", "优惠券已使用或已过期");
                }
                c.useStatus = 3;
                return null;
            }
        }
        throw new ApiError("6001", "优惠券不存在");
    }

    /** Needs login. → TutorInfoBean of the user's tutor, null when there is none. */
    static Object tutor(Request call) {
        ShopState.User u = call.requireUser();
        Map<String, String> t = call.state.tutors.get(u.userId);
        return t == null ? null : ShopServer.obj("nickname", t.get("nickname"), "wechat", t.get("wechat"),
                "qrcode", call.abs(t.get("qrcode")));
    }

    // ---- helpers ----

    /** The user's wallet; a member without earnings gets one with zero amounts and the members' limits. */
    private static ShopState.Wallet wallet(Request call, ShopState.User u) {
        ShopState.Wallet w = call.state.wallets.get(u.userId);
        if (w == null) {
            w = new ShopState.Wallet();
            w.enableAmount = "0.00";
            w.tax = "0.00";
            w.eachWithDrawsl = MEMBER_EACH_WITHDRAWAL;
            w.minLimitAmount = MEMBER_MIN_AMOUNT;
            w.limitAccount = MEMBER_WECHAT_LIMIT;
            w.count = MEMBER_DAILY_COUNT;
            w.weChatName = u.wechatId;
            w.realName = u.realName;
            w.aliPayAccount = "";
            call.state.wallets.put(u.userId, w);
        }
        return w;
    }

    /** Real name and pay password set, then the password; five wrong ones in a row lock it. */
    private static void checkPayPwd(Request call, ShopState.User u) {
        if (u.isAuthenticated != 1) {
            throw new ApiError("7001", "提现前请先完成实名认证");
        }
        if (u.alreadySetPaymentPwd != 1 || u.payPwd == null) {
            throw new ApiError("7002", "请先设置支付密码");
        }
        int wrong = call.state.payPwdErrors.getOrDefault(u.userId, 0);
        if (wrong >= PWD_TRIES) {
            throw new ApiError(PWD_LOCKED, "支付密码错误次数过多，请明天再试");
        }
        if (!u.payPwd.equals(call.str("payPwd"))) {
            call.state.payPwdErrors.put(u.userId, ++wrong);
            throw wrong >= PWD_TRIES ? new ApiError(PWD_LOCKED, "支付密码错误次数过多，请明天再试")
                    : new ApiError(PWD_WRONG, "支付密码错误");
        }
        call.state.payPwdErrors.remove(u.userId);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text);
            if (a.signum() > 0 && a.scale() <= 2) return a;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new ApiError("7009", "提现金额不正确");
    }

    /** Withdrawals of the user today: the agent's or the member's. */
    private static int today(Request call, ShopState.User u, boolean agent) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = 0;
        for (ShopState.Withdrawal d : call.state.withdrawals) {
            if (d.userId.equals(u.userId) && agent == "agent".equals(d.type)
                    && day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(d.time)))) n++;
        }
        return n;
    }

    private static ShopState.Withdrawal pay(Request call, ShopState.User u, ShopState.Wallet w, BigDecimal amt,
                                            String type, String account) {
        ShopState.Withdrawal d = new ShopState.Withdrawal();
        d.id = "W" + (3001 + call.state.withdrawals.size());
        d.userId = u.userId;
        d.type = type;
        d.amount = amt.setScale(2).toPlainString();
        d.account = account;
        d.time = System.currentTimeMillis();
        call.state.withdrawals.add(d);
        w.enableAmount = new BigDecimal(w.enableAmount).subtract(amt).setScale(2).toPlainString();
        return d;
    }
}
