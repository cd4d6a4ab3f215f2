// Part of the stand-in for the shop's server (which cannot be had here): the in-memory state,
// seeded from shop-data.json and changed by the requests.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Seed data plus what the requests change (sessions, codes, counters, carts). Not thread-safe: ShopServer serialises the JSON calls. */
public class ShopState {

    public static class User {
        public String userId;
        public String mobile;
        public String nickname;
        public int userLevel = 1;
        public String avatar;
        public String inviteCode;
        public String wechatOpenId;
        public String wechatId;
        public Long shopId;
        public int gender;
        public String bornDate;
        public int isAuthenticated;
        public int alreadySetPaymentPwd;
        public int isKernel;
        public int channelSource;
        public String belongUserId;
        public String certificateNumber;
    }

    public static class Shop {
        public long id;
        public String ownerId;
        public String shopName;
        public String shopDesc;
        public String shopLogo;
        public String shopBackground;
        public int defaultPageTab;
        public int coreSkuPoolFlag;
    }

    public static class Goods {
        public String skuCode;
        public String name;
        public double price;
        public double marketPrice;
        public double commission;
        public int stock;
        public long shopId;
        public List<String> pics = new ArrayList<>();
        /** Spec text shown on a cart line, e.g. "颜色:白色 尺码:L". */
        public String serialInfo;
        /** Per-order buy limits; null = none. */
        public Integer lowerBuynumLimit;
        public Integer upperBuynumLimit;
        /** False: off the shelf, its cart lines are invalid. */
        public boolean onSale = true;
        /** Cross-border goods: customs type (1 bonded, 2/3 need the receiver's ID photos); 0 = domestic. */
        public int customsType;
        public double taxRate;
        /** Gift promotion: the skus to choose from and how many may be chosen. */
        public List<String> giftPool = new ArrayList<>();
        public int maxGiftNum;
        public String promLabel;
    }

    public static class Groupon {
        public long id;
        public String skuCode;
        public double grouponPrice;
        public int groupSize;
        public int limitNum;
        public int stock;
        public long endTime;
    }

    public static class CartLine {
        public String skuCode;
        public int quantity;
        public long shopId;
        public boolean checked = true;
        /** Gift skus chosen for the line's promotion. */
        public List<String> gifts = new ArrayList<>();
    }

    public static class Address {
        public String id;
        public String consignee;
        public String consigneeMobile;
        public String provinceId, provinceName, cityId, cityName, countyId, countyName, townId, townName;
        public String detailAddress;
        public String isDefault = "0";
    }

    /** A place of the four-level region tree; parentId 0 for provinces. */
    public static class Region {
        public long addrId;
        public String addrName;
        public long parentId;
    }

    public static class Invoice {
        public long id;
        public int invoiceType;
        public int invoiceTitleType;
        public String invoiceTitle;
        public String dutyparagraph;
        public int invoicePattern;
        public int isDefault;
    }

    /** A coupon activity: coupons handed out while stock lasts, usable on its skus. */
    public static class CouponActivity {
        public long id;
        public List<String> skuCodes = new ArrayList<>();
        public double reach;
        public double reduce;
        public int stock;
        public long endTime;
    }

    /** A coupon a user holds. */
    public static class UserCoupon {
        public long couponId;
        public long couponActivityId;
        public boolean used;
    }

    public static class OrderLine {
        public String skuCode;
        public int quantity;
        public double unitPrice;
        public int isGift;
    }

    /** An order. status: 1 to pay, 2 to ship, 3 to receive, 4 done, 5 cancelled. */
    public static class Order {
        public String soCode;
        public String userId;
        public long shopId;
        public String businessType = "1";
        public int status = 1;
        public List<OrderLine> lines = new ArrayList<>();
        public double deliveryFee;
        public double couponReduce;
        public double total;
        public long createTime;
        public long expectCancelTime;
        public String addressId;
        public long invoiceId;
        public long couponId;
        public int isCross;
        public long grouponActivityId;
        public long instanceId;
    }

    /** A group of a groupon activity. status: 1 waiting, 2 succeeded, 3 failed. */
    public static class GroupInstance {
        public long instanceId;
        public long activityId;
        public String openerId;
        public List<String> members = new ArrayList<>();
        public int status = 1;
        public long createTime;
        public long endTime;
        public boolean allPaid;
    }

    public static class CancelReason {
        public long id;
        public String reason;
    }

    public static class PayChannel {
        public int id;
        public String payName;
        public String ico;
    }

    public static class Message {
        public long id;
        public String userId;
        public String title;
        public boolean read;
    }

    public static class AppVersion {
        public String versionNum;
        public String versionName;
        public String content;
        public boolean force;
        public String fileName;
        public int fileSize;
    }

    /** An SMS code made for a phone; used once. */
    public static class SmsCode {
        public final String code;
        public final long madeAt;
        public boolean used;

        SmsCode(String code, long madeAt) {
            this.code = code;
            this.madeAt = madeAt;
        }
    }

    /** The shape of shop-data.json. */
    static class Seed {
        String newUserGift = "0";
        List<User> users = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Groupon> groupons = new ArrayList<>();
        Map<String, List<CartLine>> carts = new HashMap<>();
        List<Message> messages = new ArrayList<>();
        List<AppVersion> appVersions = new ArrayList<>();
        Map<String, List<Address>> addresses = new HashMap<>();
        List<Region> regions = new ArrayList<>();
        Map<String, List<Invoice>> invoices = new HashMap<>();
        List<CouponActivity> couponActivities = new ArrayList<>();
        Map<String, List<UserCoupon>> userCoupons = new HashMap<>();
        List<Order> orders = new ArrayList<>();
        List<GroupInstance> groupInstances = new ArrayList<>();
        List<CancelReason> cancelReasons = new ArrayList<>();
        List<PayChannel> payChannels = new ArrayList<>();
    }

    /** SMS codes stay valid this long. */
    static final long SMS_CODE_LIFETIME_MILLIS = 10 * 60 * 1000;
    /** From this many SMS codes sent to one phone on, a picture code is needed. */
    static final int SMS_SENDS_BEFORE_CAPTCHA = 3;

    final String newUserGift;
    final List<User> users;
    final List<Shop> shops;
    final List<Goods> goods;
    final List<Groupon> groupons;
    final Map<String, List<CartLine>> carts;
    final List<Message> messages;
    final List<AppVersion> appVersions;
    final Map<String, List<Address>> addresses;
    final List<Region> regions;
    final Map<String, List<Invoice>> invoices;
    final List<CouponActivity> couponActivities;
    final Map<String, List<UserCoupon>> userCoupons;
    final List<Order> orders;
    final List<GroupInstance> groupInstances;
    final List<CancelReason> cancelReasons;
    final List<PayChannel> payChannels;
    /** Last number handed out for addresses, invoices, coupons, orders and groups. */
    long lastId = 90000;

    /** token → userId */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile → last SMS code made */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** mobile → number of SMS codes sent */
    final Map<String, Integer> smsSends = new HashMap<>();
    /** client key (ClientInfo header) → last phone it asked codes for */
    final Map<String, String> lastMobileOfClient = new HashMap<>();
    /** client key + ":" + sendType → picture code shown to it */
    final Map<String, String> captchas = new HashMap<>();
    /** the last picture code made (for tests: the image cannot be read back) */
    String lastCaptcha;
    int trackerEvents;
    /** poster key → {picture seed, QR content} */
    final Map<String, String[]> posters = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    ShopState(Seed seed) {
        newUserGift = seed.newUserGift;
        users = seed.users;
        shops = seed.shops;
        goods = seed.goods;
        groupons = seed.groupons;
        carts = seed.carts;
        messages = seed.messages;
        appVersions = seed.appVersions;
        addresses = seed.addresses;
        regions = seed.regions;
        invoices = seed.invoices;
        couponActivities = seed.couponActivities;
        userCoupons = seed.userCoupons;
        orders = seed.orders;
        groupInstances = seed.groupInstances;
        cancelReasons = seed.cancelReasons;
        payChannels = seed.payChannels;
    }

    /** Reads the seed from the class path resource (e.g. "/shop-data.json"). */
    static ShopState load(String resource) {
        try (InputStream in = ShopState.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("seed data not on the class path: " + resource);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            Seed seed = new Gson().fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8),
                    new TypeToken<Seed>() { }.getType());
            return new ShopState(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    User userById(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) return u;
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) {
            if (mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    User userByOpenId(String openId) {
        for (User u : users) {
            if (openId.equals(u.wechatOpenId)) return u;
        }
        return null;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String userId = sessions.get(token);
        return userId == null ? null : userById(userId);
    }

    Shop shopById(long id) {
        for (Shop s : shops) {
            if (s.id == id) return s;
        }
        return null;
    }

    Goods goodsBySku(String skuCode) {
        for (Goods g : goods) {
            if (g.skuCode.equals(skuCode)) return g;
        }
        return null;
    }

    Groupon grouponById(long id) {
        for (Groupon g : groupons) {
            if (g.id == id) return g;
        }
        return null;
    }

    List<CartLine> cartOf(String userId) {
        List<CartLine> cart = carts.get(userId);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(userId, cart);
        }
        return cart;
    }

    // ---- changes ----

    User createUser(String mobile, String openId) {
        long max = 10000;
        for (User u : users) {
            try {
                max = Math.max(max, Long.parseLong(u.userId));
            } catch (NumberFormatException ignored) {
                // ids of other shapes do not take part in numbering
            }
        }
        User u = new User();
        u.userId = String.valueOf(max + 1);
        u.mobile = mobile;
        u.wechatOpenId = openId;
        u.userLevel = 1;
        u.nickname = mobile != null ? "用户" + mobile.substring(mobile.length() - 4) : "微信用户" + u.userId;
        u.avatar = "img/avatar-" + u.userId + ".png";
        u.inviteCode = "JV" + u.userId;
        users.add(u);
        return u;
    }

    String newSession(User user) {
        String token = hex(16);
        sessions.put(token, user.userId);
        return token;
    }

    String digits(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }
}
