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
        /** Profile/security (MineEndpoints): pay password, real name, agent audit 0 none/1 pending/2 passed, agent form. */
        public String payPwd;
        public String realName;
        public int agentAuditStatus;
        public com.google.gson.JsonObject agentQualification;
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
        Map<String, Map<String, Object>> memberAccounts = new HashMap<>();
        List<MemberOrder> memberOrders = new ArrayList<>();
        Map<String, Boolean> systemConfig = new HashMap<>();
        List<Region> regions = new ArrayList<>();
        List<IdRecord> idRecords = new ArrayList<>();
        List<OrderItem> orderItems = new ArrayList<>();
        List<GrfRequest> grfRequests = new ArrayList<>();
        List<String> grfReasons = new ArrayList<>();
        List<String> deliveryCompanies = new ArrayList<>();
        Map<String, String> returnWarehouse = new HashMap<>();
        List<Coupon> coupons = new ArrayList<>();
        Map<String, Wallet> wallets = new HashMap<>();
        Map<String, Map<String, String>> tutors = new HashMap<>();
    }

    /** An order of a user by status (1 to pay, 2 to ship, 3 to receive), for the profile's badges. */
    public static class MemberOrder {
        public String userId;
        public String soCode;
        public int orderStatus;
    }

    /** A place of the address picker: parentId 0 for provinces. */
    public static class Region {
        public long addrId;
        public String addrName;
        public long parentId;
    }

    /** A cross-border (Globalgo) ID record of a user. */
    public static class IdRecord {
        public int id;
        public String userId;
        public String username;
        public String certificateNumber;
        public String frontViewPic;
        public String backViewPic;
    }

    /** A bought order line of a user, which after-sales requests are made for. */
    public static class OrderItem {
        public String soCode;
        public String soItemCode;
        public String userId;
        public String skuCode;
        public int itemNum;
        public double payPrice;
    }

    /** An after-sales request: grfType 1 return, 2 exchange; status as the app's grfStatusClient (0-10). */
    public static class GrfRequest {
        public String grfCode;
        public String userId;
        public String soCode;
        public int grfType;
        public int status;
        public String reason;
        public String remark;
        public String picPaths;
        public long createTime;
        /** for status 3: the time by which the goods must be sent back (0: seven days from the start) */
        public long sendBackBefore;
        public String refuseReason;
        public String refundWay;
        public String replaceLogistics;
        public List<GrfItem> items = new ArrayList<>();
        /** the audit trail (queryGrfTracker) */
        public List<Tracker> trackers = new ArrayList<>();
        /** the user's return shipment (addGrfUserLogistical), null before */
        public Shipment shipment;
    }

    public static class GrfItem {
        public String soItemCode;
        public int grfNum;
    }

    public static class Tracker {
        public String remark;
        public long time;

        Tracker(String remark, long time) {
            this.remark = remark;
            this.time = time;
        }
    }

    /** A parcel the user sent back, with the courier's tracking entries. */
    public static class Shipment {
        public String deliveryCompanyName;
        public String deliveryNumber;
        public String name;
        public String mobile;
        public String remark;
        public String picPaths;
        public List<Tracker> trackers = new ArrayList<>();
    }

    /** A coupon a user holds: useStatus 0 unused, 1 used, 3 given away; times "yyyy-MM-dd HH:mm:ss". */
    public static class Coupon {
        public String id;
        public String userId;
        public String couponActivityId;
        public String name;
        public String memo;
        public String reachMoneyAmount;
        public String reduceMoneyAmount;
        public String startTimeDetail;
        public String endTimeDetail;
        public int useStatus;
        public int markType;
        public int exclusiveUserType;
        public int exclusivePlatform;
        public int canShare;
    }

    /** What a user may withdraw: a member to WeChat / Alipay, an agent to the company account. */
    public static class Wallet {
        public String enableAmount;
        public String tax;
        /** the balance needed before any withdrawal */
        public String eachWithDrawsl;
        public String minLimitAmount;
        /** the most per WeChat withdrawal */
        public String limitAccount;
        /** withdrawals allowed per day */
        public int count;
        public String weChatName;
        public String realName;
        public String aliPayAccount;
        public String companyName;
        public String cardName;
        public String bankAccount;
        /** invoices allowed per agent withdrawal */
        public int invoiceCount;
    }

    /** A withdrawal made: type "101" WeChat, "100" Alipay, "agent" to the company account. */
    public static class Withdrawal {
        public String id;
        public String userId;
        public String type;
        public String amount;
        public String account;
        public long time;
        public Map<String, String> invoices = new java.util.LinkedHashMap<>();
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
    /** userId → IncomeInfoBean fields of the profile's earnings cards */
    final Map<String, Map<String, Object>> memberAccounts;
    final List<MemberOrder> memberOrders;
    /** configKey → value (queryConfigValue) */
    final Map<String, Boolean> systemConfig;
    final List<Region> regions;
    final List<IdRecord> idRecords;
    final List<OrderItem> orderItems;
    final List<GrfRequest> grfRequests;
    final List<String> grfReasons;
    final List<String> deliveryCompanies;
    final Map<String, String> returnWarehouse;
    final List<Coupon> coupons;
    final Map<String, Wallet> wallets;
    /** userId → the tutor's nickname, wechat and qrcode */
    final Map<String, Map<String, String>> tutors;
    final List<Withdrawal> withdrawals = new ArrayList<>();
    /** userId → wrong pay passwords in a row at withdrawal */
    final Map<String, Integer> payPwdErrors = new HashMap<>();
    /** file-centre upload tokens handed out and not yet used */
    final java.util.Set<String> fcTokens = new java.util.HashSet<>();
    int uploads;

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
        memberAccounts = seed.memberAccounts;
        memberOrders = seed.memberOrders;
        systemConfig = seed.systemConfig;
        regions = seed.regions;
        idRecords = seed.idRecords;
        orderItems = seed.orderItems;
        grfRequests = seed.grfRequests;
        grfReasons = seed.grfReasons;
        deliveryCompanies = seed.deliveryCompanies;
        returnWarehouse = seed.returnWarehouse;
        coupons = seed.coupons;
        wallets = seed.wallets;
        tutors = seed.tutors;
        for (GrfRequest r : grfRequests) {
            if (r.status == 3 && r.sendBackBefore == 0) r.sendBackBefore = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L;
        }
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
