// Part of the stand-in for the shop's server (which cannot be had here): a shop owner's shop (name,
// intro, logo, background, its goods and their order), the platform picks, pictures uploaded to the
// file center, and becoming a member with a shop of one's own (with WeChat's code exchange).
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * store/api/StoreApi, ApiRequests.uploadFiles, OptimizeApi.validateBecomeMaker, SearchApi.addShopSkus,
 * LoginApi.getWeChatAccessToken. Shop calls act on the logged-in user's shop (queryShop is in ShareEndpoints).
 */
final class StoreEndpoints {

    /** Page size of the lists whose callers send none. */
    static final int PAGE_SIZE = 10;
    /** Codes on which Step1Fragment offers to go to the login page. */
    static final String MOBILE_REGISTERED = "120100015";
    static final String ALREADY_MEMBER = "120100016";
    static final String WECHAT_BOUND = "120100017";

    private StoreEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/shop/shopManager/editShop", StoreEndpoints::editShop);
        s.on("api/v1/shop/fileManager/getFcToken", StoreEndpoints::fcToken);
        s.on("api/v1/oms/filecenter/upload", StoreEndpoints::upload);
        s.on("api/v1/shop/shopSkuManager/queryShopSkuPaginationNoCache", StoreEndpoints::skuPage);
        s.on("api/v1/shop/shopSkuManager/queryShopCoreSkuPagination", StoreEndpoints::coreSkuPage);
        s.on("api/v1/shop/shopSkuManager/queryShopSkuCodeList", StoreEndpoints::skuCodes);
        s.on("api/v1/shop/shopSkuManager/delShopSkus", StoreEndpoints::deleteSkus);
        s.on("api/v1/shop/shopSkuManager/stickShopSku", StoreEndpoints::stickSku);
        s.on("api/v1/shop/shopSkuManager/addShopSkus", StoreEndpoints::addSkus);
        s.on("api/usercenter/userinfo/becomeMakerValidation", StoreEndpoints::validateMaker);
        s.on("api/usercenter/makerRecord/selectBelongtoMakers", StoreEndpoints::belongtoMakers);
        s.on("api/usercenter/gainWxUserInfoNew", StoreEndpoints::wechatUser);
        s.on("api/auth/memberlogin", StoreEndpoints::memberLogin);
        s.on("sns/oauth2/access_token", StoreEndpoints::wechatToken);
    }

    // ---- the shop ----

    /** {shopName, shopDesc, shopLogo, shopBackground, defaultPageTab} → String; changes the user's shop. */
    static Object editShop(Request call) {
        ShopState.Shop shop = myShop(call);
        String name = call.str("shopName");
        String desc = call.obj().has("shopDesc") && !call.obj().get("shopDesc").isJsonNull()
                ? call.obj().get("shopDesc").getAsString() : "";
        if (name.isEmpty()) {
            throw new ApiError("3003", "店铺名称不能为空");
        }
        if (desc.length() > 50) {
            throw new ApiError("3004", "店铺简介不能超过50个字");
        }
        ShopState.Shop other = call.state.shopByName(name);
        if (other != null && other != shop) {
            throw new ApiError("3005", "店铺名称已被使用");
        }
        shop.shopName = name;
        shop.shopDesc = desc;
        if (!call.str("shopLogo").isEmpty()) shop.shopLogo = call.str("shopLogo");
        if (!call.str("shopBackground").isEmpty()) shop.shopBackground = call.str("shopBackground");
        shop.defaultPageTab = (int) call.num("defaultPageTab", shop.defaultPageTab);
        return "修改成功";
    }

    /** {ucToken, fileNumLimit} → FcTokenBean: a file-center token for that many uploads. */
    static Object fcToken(Request call) {
        call.requireUser();
        if (!call.str("ucToken").equals(call.header("AccessToken"))) {
            throw new ApiError("3006", "用户凭证无效");
        }
        String token = call.state.hex(12);
        call.state.fcTokens.put(token, (int) Math.max(1, call.num("fileNumLimit", 1)));
        return ShopServer.obj("fcToken", token);
    }

    /** ?ucToken&fcToken, multipart file → UploadBean: the picture's URL; uses one upload of the token. */
    static Object upload(Request call) {
        String token = call.query.get("fcToken");
        Integer left = token == null ? null : call.state.fcTokens.get(token);
        if (left == null || left <= 0) {
            throw new ApiError("3007", "上传凭证无效，请重试");
        }
        call.state.fcTokens.put(token, left - 1);
        String name = "upload-" + (++call.state.uploads) + ".png";
        String url = call.abs(FileEndpoints.IMG + name);
        return ShopServer.obj("tempUrl", url, "picUrl", url, "fileName", name);
    }

    /** {startPage, pageSize} → ShopGoodsSkuBean: a page of the shop's goods, in the shop's order. */
    static Object skuPage(Request call) {
        ShopState.Shop shop = myShop(call);
        return goodsPage(call, shop.skuCodes, call.num("startPage", 1), call.num("pageSize", PAGE_SIZE), false);
    }

    /** {pageNo} → ShopCoreGoods: a page of the shop's core goods. */
    static Object coreSkuPage(Request call) {
        ShopState.Shop shop = myShop(call);
        return goodsPage(call, shop.coreSkuCodes, call.num("pageNo", 1), PAGE_SIZE, true);
    }

    /** {} → [skuCode]: every goods of the shop. */
    static Object skuCodes(Request call) {
        return new ArrayList<>(myShop(call).skuCodes);
    }

    /** {skuCodes: "a, b"} → String; takes those goods out of the shop. */
    static Object deleteSkus(Request call) {
        ShopState.Shop shop = myShop(call);
        List<String> codes = codes(call.str("skuCodes"));
        if (codes.isEmpty()) {
            throw new ApiError("3008", "请选择要删除的商品");
        }
        if (!shop.skuCodes.containsAll(codes)) {
            throw new ApiError("3009", "商品不在店铺中");
        }
        shop.skuCodes.removeAll(codes);
        shop.coreSkuCodes.removeAll(codes);
        return "删除成功";
    }

    /** {skuCode} → String; moves the goods to the top of the shop. */
    static Object stickSku(Request call) {
        ShopState.Shop shop = myShop(call);
        String code = call.str("skuCode");
        if (!shop.skuCodes.remove(code)) {
            throw new ApiError("3009", "商品不在店铺中");
        }
        shop.skuCodes.add(0, code);
        return "置顶成功";
    }

    /** {skuCodes: "a,b"} → String; adds catalogue goods not yet in the shop, newest first. */
    static Object addSkus(Request call) {
        ShopState.Shop shop = myShop(call);
        List<String> codes = codes(call.str("skuCodes"));
        if (codes.isEmpty()) {
            throw new ApiError("3008", "请选择要添加的商品");
        }
        for (String code : codes) {
            if (call.state.goodsBySku(code) == null) {
                throw new ApiError("2002", "商品不存在或已下架");
            }
        }
        int added = 0;
        for (String code : codes) {
            if (!shop.skuCodes.contains(code)) {
                shop.skuCodes.add(added++, code);
            }
        }
        return "已添加" + added + "件商品";
    }

    private static Map<String, Object> goodsPage(Request call, List<String> codes, long page, long size, boolean core) {
        List<Object> list = new ArrayList<>();
        int from = (int) ((Math.max(1, page) - 1) * Math.max(1, size));
        for (int i = from; i < Math.min(codes.size(), from + Math.max(1, size)); i++) {
            ShopState.Goods g = call.state.goodsBySku(codes.get(i));
            Map<String, Object> item = ShopServer.obj(
                    "skuCode", g.skuCode,
                    "skuName", g.name,
                    "mainPicture", pic(call, g),
                    "salePriceStr", ShareEndpoints.money(g.price),
                    "promoteStr", ShareEndpoints.money(g.commission),
                    "skuStock", g.stock,
                    "hasProm", 0,
                    "isCrossBorder", 0);
            if (core) {
                item.put("extraSaleCommissionAmountStr", ShareEndpoints.money(g.commission * 0.2));
            }
            list.add(item);
        }
        return ShopServer.obj("totalCount", codes.size(), "list", list);
    }

    private static String pic(Request call, ShopState.Goods g) {
        return g.pics.isEmpty() ? "" : call.abs(g.pics.get(0));
    }

    private static List<String> codes(String joined) {
        List<String> codes = new ArrayList<>();
        for (String c : joined.split(",")) {
            if (!c.trim().isEmpty()) codes.add(c.trim());
        }
        return codes;
    }

    static ShopState.Shop myShop(Request call) {
        ShopState.User u = call.requireUser();
        ShopState.Shop shop = u.shopId == null ? null : call.state.shopById(u.shopId);
        if (shop == null) {
            throw new ApiError("3001", "您还没有开通店铺");
        }
        return shop;
    }

    // ---- becoming a member with a shop ----

    /** {mobile, msgCode, wechatId, openId, accessToken, shopName} → null; checks step 1 of the sign-up. */
    static Object validateMaker(Request call) {
        checkMaker(call, call.str("mobile"));
        String code = call.str("msgCode");
        ShopState.SmsCode sent = call.state.smsCodes.get(call.str("mobile"));
        if (code.isEmpty() || sent == null || sent.used || !sent.code.equals(code)) {
            throw new ApiError("1001", "验证码错误");
        }
        return null;
    }

    /** Rules of becoming a member with a shop; returns the user of the phone (null when new). */
    private static ShopState.User checkMaker(Request call, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("1002", "请输入正确的手机号");
        }
        ShopState.User me = call.user();
        ShopState.User owner = call.state.userByMobile(mobile);
        if (owner != null && owner != me) {
            throw new ApiError(MOBILE_REGISTERED, "该手机号已注册，请登录后再申请");
        }
        if (owner != null && owner.shopId != null) {
            throw new ApiError(ALREADY_MEMBER, "您已经开通了店铺，请直接登录");
        }
        String openId = call.str("openId");
        ShopState.User wechatOwner = openId.isEmpty() ? null : call.state.userByOpenId(openId);
        if (wechatOwner != null && wechatOwner != owner) {
            throw new ApiError(WECHAT_BOUND, "该微信已绑定其他账号，请用该微信登录");
        }
        if (call.str("wechatId").isEmpty()) {
            throw new ApiError("3010", "请绑定微信");
        }
        String shopName = call.str("shopName");
        if (shopName.isEmpty()) {
            throw new ApiError("3003", "店铺名称不能为空");
        }
        if (call.state.shopByName(shopName) != null) {
            throw new ApiError("3005", "店铺名称已被使用");
        }
        return owner;
    }

    /**
     * {startpage, pageSize} → BelongtoMakersBean: the members whose shared goods, coupons or links
     * the applying phone (the logged-in user's, else the one this client last asked a code for)
     * used (seed "makerRecords").
     */
    static Object belongtoMakers(Request call) {
        ShopState.User me = call.user();
        String mobile = me != null && me.mobile != null ? me.mobile : call.state.lastMobileOfClient.get(call.clientKey());
        List<ShopState.MakerRecord> records = new ArrayList<>();
        for (ShopState.MakerRecord r : call.state.makerRecords) {
            if (r.mobile.equals(mobile)) records.add(r);
        }
        int page = (int) Math.max(1, call.num("startpage", 1));
        int size = (int) Math.max(1, call.num("pageSize", 4));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            ShopState.MakerRecord r = records.get(i);
            ShopState.User maker = call.state.userById(r.makerId);
            list.add(ShopServer.obj("applyUserid", maker.userId, "nickname", maker.nickname,
                    "avatar", call.abs(maker.avatar), "applyType", r.applyType, "updateTime", r.updateTime));
        }
        return ShopServer.obj("hasNextPage", page * size < records.size(), "list", list);
    }

    /** {openId, accessToken} → WechatRespBean: the WeChat user's nickname. */
    static Object wechatUser(Request call) {
        String openId = call.str("openId");
        if (openId.isEmpty() || call.str("accessToken").isEmpty()) {
            throw new ApiError("1004", "微信授权失败，请重试");
        }
        ShopState.User owner = call.state.userByOpenId(openId);
        ShopState.User me = call.user();
        if (owner != null && owner != me) {
            throw new ApiError(WECHAT_BOUND, "该微信已绑定其他账号，请用该微信登录");
        }
        return ShopServer.obj("nickname", owner != null && owner.wechatId != null ? owner.wechatId
                : "wx_" + openId.substring(0, Math.min(6, openId.length())));
    }

    /**
     * {mobile, msgCode, wechatId, shopName, changeType, inviteType, inviteCode, belongUserId, openId,
     * accessToken} → BecomeMakerRespBean. Makes (or finds) the user of the phone a member with a new
     * shop, under the inviter (code, chosen member, else the platform's first shop owner), and logs
     * them in.
     */
    static Object memberLogin(Request call) {
        ShopState state = call.state;
        String mobile = call.str("mobile");
        ShopState.User user = checkMaker(call, mobile);
        ShopState.User mentor = mentor(call, call.str("inviteType"));
        LoginEndpoints.useSmsCode(state, mobile, call.str("msgCode"));
        boolean wasMember = user != null && user.userLevel >= 2;
        if (user == null) {
            user = state.createUser(mobile, null);
        }
        if (!call.str("openId").isEmpty()) user.wechatOpenId = call.str("openId");
        user.wechatId = call.str("wechatId");
        user.belongUserId = mentor.userId;
        user.userLevel = Math.max(user.userLevel, 2);
        user.shopId = state.createShop(user, call.str("shopName")).id;
        String link = ShareEndpoints.H5 + "mentor?userId=" + mentor.userId;
        return ShopServer.obj(
                "accessToken", state.newSession(user),
                "userId", user.userId,
                "userLevel", user.userLevel,
                "sendAmount", wasMember ? "0" : state.newUserGift,
                "userMentor", ShopServer.obj(
                        "nickname", mentor.nickname,
                        "wechat", mentor.wechatId != null ? mentor.wechatId : mentor.mobile,
                        "qrcode", ShareEndpoints.qrUrl(call, link)));
    }

    private static ShopState.User mentor(Request call, String inviteType) {
        if ("1".equals(inviteType)) {
            for (ShopState.User u : call.state.users) {
                if (call.str("inviteCode").equalsIgnoreCase(u.inviteCode)) return u;
            }
            throw new ApiError("3011", "邀请码不存在");
        }
        if ("2".equals(inviteType)) {
            ShopState.User u = call.state.userById(call.str("belongUserId"));
            if (u == null) {
                throw new ApiError("3012", "请选择归属的会员");
            }
            return u;
        }
        for (ShopState.User u : call.state.users) {
            if (u.userLevel >= 3) return u;
        }
        throw new ApiError("3012", "请选择归属的会员");
    }

    /**
     * WeChat's own server (an outside service), reached here because every request goes to this
     * stand-in: GET ?code&appid&secret&grant_type → raw JSON {access_token, openid, ...}, the openid
     * made from the code; {errcode, errmsg} for an empty code.
     */
    static Object wechatToken(Request call) {
        // Only the code is read here; appid, secret and grant_type are ignored, so any app
        // credentials are accepted. WeChat's own endpoint checks them and answers with an errcode
        // when they are wrong. A code also works any number of times in this stub, while WeChat
        // accepts each code once and rejects a reused one with an errcode.
        String code = call.query.get("code");
        String json;
        if (code == null || code.isEmpty()) {
            json = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        } else {
            // The openid is derived from the code alone, so two codes from the same person give
            // two different openids here. WeChat gives one fixed openid per user and app, whatever
            // the code. The reply also has no refresh_token, which WeChat's access_token response
            // includes, and the access_token is simply a fresh random hex string on every call.
            json = String.format(Locale.ROOT, "{\"access_token\":\"%s\",\"expires_in\":7200,\"openid\":\"%s\",\"scope\":\"snsapi_userinfo\"}",
                    call.state.hex(16), "o" + Images.key(code));
        }
        return Reply.bytes("application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
