// Part of the stand-in for the shop's server (which cannot be had here): sharing goods and shops
// (posters, links, QR codes) and the shop info.
package shopserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * JalvolorApi.shareSku/shareSkuExternal/shareCommonSku/shareMerchant/inviteMerchant/queryShop
 * (getQrCode is in FileEndpoints). Links in posters and QR codes point to the app's H5 host.
 */
final class ShareEndpoints {

    static final String H5 = "https://m.shop.example/";

    private ShareEndpoints() {
    }

    static void register(ShopServer s) {
        // shareSku (base URL) and shareSkuExternal (files host) land on the same path here; both get the poster URL (String).
        s.on("api/v1/oms/filecenter/merge/p/shareSku", ShareEndpoints::shareSku);
        s.on("api/v1/share/sku/shareCommonSku", ShareEndpoints::shareCommonSku);
        s.on("api/v1/oms/filecenter/merge/p/shareMerchant", ShareEndpoints::shareMerchant);
        s.on("api/v1/oms/filecenter/merge/p/inviteMerchant", ShareEndpoints::inviteMerchant);
        s.on("api/v1/shop/shopManager/queryShop", ShareEndpoints::queryShop);
    }

    /** {skuCode|sku, shopId?} → String: URL of a poster PNG for the goods, its QR leading to the goods page. */
    static Object shareSku(Request call) {
        ShopState.Goods g = goods(call);
        long shopId = shopIdFor(call, g);
        return call.abs(FileEndpoints.posterPath(call.state, firstPic(g), goodsLink(g, shopId)));
    }

    /** {skuCode|sku, shopId?} → ShareCommonBean: title, text, pictures, link, QR and poster URLs. */
    static Object shareCommonSku(Request call) {
        ShopState.Goods g = goods(call);
        long shopId = shopIdFor(call, g);
        String link = goodsLink(g, shopId);
        List<String> pics = new ArrayList<>();
        for (String p : g.pics) {
            pics.add(call.abs(p));
        }
        return ShopServer.obj(
                "skuCode", g.skuCode,
                "shopId", shopId,
                "title", g.name,
                "content", g.name + " 到手价 ¥" + money(g.price),
                "price", g.price,
                "picUrl", pics.isEmpty() ? "" : pics.get(0),
                "picUrls", pics,
                "url", link,
                "qrCodeUrl", qrUrl(call, link),
                "posterUrl", call.abs(FileEndpoints.posterPath(call.state, firstPic(g), link)));
    }

    /** {shopId?} → String: URL of a poster PNG for the shop (the body's, else the logged-in user's). */
    static Object shareMerchant(Request call) {
        ShopState.Shop shop = shop(call);
        String link = H5 + "shop?shopId=" + shop.id;
        return call.abs(FileEndpoints.posterPath(call.state, shop.shopLogo, link));
    }

    /** Needs login. {} → String: URL of a poster PNG inviting others with the user's invite code. */
    static Object inviteMerchant(Request call) {
        ShopState.User u = call.requireUser();
        String link = H5 + "invite?inviteCode=" + encode(u.inviteCode);
        return call.abs(FileEndpoints.posterPath(call.state, "invite-" + u.userId, link));
    }

    /** {shopId?} → StoreInfoBean of that shop, else of the logged-in user's shop (then login is needed). */
    static Object queryShop(Request call) {
        ShopState.Shop s = shop(call);
        return ShopServer.obj(
                "id", s.id,
                "shopName", s.shopName,
                "shopDesc", s.shopDesc,
                "shopLogo", call.abs(s.shopLogo),
                "shopBackground", call.abs(s.shopBackground),
                "defaultPageTab", s.defaultPageTab,
                "coreSkuPoolFlag", s.coreSkuPoolFlag);
    }

    private static ShopState.Shop shop(Request call) {
        long shopId = call.num("shopId", 0);
        if (shopId <= 0) {
            ShopState.User u = call.requireUser();
            if (u.shopId == null || call.state.shopById(u.shopId) == null) {
                throw new ApiError("3001", "您还没有开通店铺");
            }
            shopId = u.shopId;
        }
        ShopState.Shop s = call.state.shopById(shopId);
        if (s == null) {
            throw new ApiError("3002", "店铺不存在");
        }
        return s;
    }

    private static ShopState.Goods goods(Request call) {
        String sku = call.str("skuCode", "sku");
        if (sku.isEmpty()) {
            throw new ApiError("2001", "请选择要分享的商品");
        }
        ShopState.Goods g = call.state.goodsBySku(sku);
        if (g == null) {
            throw new ApiError("2002", "商品不存在或已下架");
        }
        return g;
    }

    /** The shop a goods share belongs to: the body's, else the logged-in user's, else the goods'. */
    private static long shopIdFor(Request call, ShopState.Goods g) {
        long shopId = call.num("shopId", 0);
        if (shopId > 0) return shopId;
        ShopState.User u = call.user();
        if (u != null && u.shopId != null) return u.shopId;
        return g.shopId;
    }

    private static String firstPic(ShopState.Goods g) {
        return g.pics.isEmpty() ? g.skuCode : g.pics.get(0);
    }

    private static String goodsLink(ShopState.Goods g, long shopId) {
        return H5 + "goods/detail?skuCode=" + encode(g.skuCode) + "&shopId=" + shopId;
    }

    static String qrUrl(Request call, String content) {
        return call.abs(FileEndpoints.QR_CODE + "?code=" + encode(content));
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> goodsBrief(Request call, ShopState.Goods g) {
        return ShopServer.obj("skuCode", g.skuCode, "skuName", g.name, "price", g.price,
                "picUrl", g.pics.isEmpty() ? "" : call.abs(g.pics.get(0)));
    }
}
