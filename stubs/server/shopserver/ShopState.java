// Part of the stand-in for the shop's server (which cannot be had here): the in-memory state,
// seeded from shop-data.json and changed by the requests.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        /** the goods the shop sells, in the shop's order (top first) */
        public List<String> skuCodes = new ArrayList<>();
        public List<String> coreSkuCodes = new ArrayList<>();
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
        /** Brand id (route 203's brandId) and its name. */
        public String brandId;
        public String brandName;
        /** 1: cross-border (global) goods. */
        public int crossBorder;
        /** 1: tax included (cross-border goods). */
        public int freeTax;
        /** Attribute name → value, e.g. 颜色 → 白色; the search filter drawer offers them. */
        public Map<String, String> attributes = new LinkedHashMap<>();
        public int sales;
        /** "yyyy-MM-dd" the goods went on sale; the comprehensive sort puts the newest first. */
        public String listedDate;
        /** the category of the catalogue it is in (route 202's navCatId); 0 for none */
        public long navCatId;
        /** The product (SPU) this SKU belongs to, and its spec values there (SpecGroup value ids). */
        public String spuCode;
        public List<Long> attrValueIds = new ArrayList<>();
        /** Buy at least / at most this many at once (0: no upper limit). */
        public int lowerBuyLimit = 1;
        public int maxBuyLimit;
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
        public String name;
        /** Millis; before it the activity has not started (remind me). */
        public long startTime;
        /** Reward of the group's opener once the group is made. */
        public double commission;
    }

    /** A product: its name and spec groups; its SKUs are the goods with this spuCode. */
    public static class Spu {
        public String spuCode;
        public String name;
        public String subTitle;
        public double freightAmount;
        public int canReturnChange = 1;
        public List<SpecGroup> specs = new ArrayList<>();
    }

    public static class SpecGroup {
        public long attrId;
        public String label;
        public List<SpecValue> values = new ArrayList<>();
    }

    public static class SpecValue {
        public long id;
        public String label;
    }

    /** A gift promotion on some SKUs: buy purchaseNum, get giftNum of the gift SKUs. */
    public static class GiftPromotion {
        public long promActivityId;
        public int promType;
        public int promSubType;
        public List<String> skuCodes = new ArrayList<>();
        public List<GiftRule> rules = new ArrayList<>();
        public int limitNum;
        public String limitLabel;
        public List<String> giftSkus = new ArrayList<>();
    }

    public static class GiftRule {
        public int purchaseNum;
        public int giftNum;
        public String label;
    }

    public static class Comment {
        public String spuCode;
        public String nickName;
        public String avatar;
        public String comment;
        public List<String> picUrls = new ArrayList<>();
    }

    /** An open group of a groupon activity; end time relative to the server's start. */
    public static class GrouponInstance {
        public long instanceId;
        public long activityId;
        public String openUserId;
        public List<String> joinedUserIds = new ArrayList<>();
        public long endOffsetMinutes;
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
        public String label;
        public List<String> skuCodes = new ArrayList<>();
        public double reach;
        public double reduce;
        public int stock;
        public long endTime;
        /** the mark my coupons show (1-4), and 1 when its coupons may be given away */
        public int markType;
        public int canShare;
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
        public int messageChannel;
        public int messageType;
        public String content;
        public String sendTime;
        public List<String> imgUrlList = new ArrayList<>();
        public String skipUrl;
        public String amount;
        public String tipMsg;
        /** the order a trade message is about */
        public String soCode;
    }

    /** A message channel of the message centre. */
    public static class MessageChannel {
        public int messageChannel;
        public String messageChannelName;
    }

    /** A platform announcement. */
    public static class Announcement {
        public String id;
        public String title;
        public String text;
        public String pic;
        public String time;
    }

    /** An ad of one area (belongContentType/belongSubType). */
    public static class Ad {
        public int id;
        public String belongContentType;
        public String belongSubType;
        public String title;
        public String imgUrl;
        public String businessId;
        public String toUrl;
    }

    public static class AppVersion {
        public String versionNum;
        public String versionName;
        public String content;
        public boolean force;
        public String fileName;
        public int fileSize;
    }

    /** A session of the limited-time sale (the one model of time-limited sales), timed from when the server starts. */
    public static class TlpSession {
        public int gradeTimeId;
        public int tlpId;
        public long startOffsetMinutes;
        public long durationMinutes;
        public List<TlpSku> skus = new ArrayList<>();
    }

    public static class TlpSku {
        public String skuCode;
        public double tlpPrice;
        public int stock;
        /** the most one user may buy at the sale price; 0 for no limit */
        public int userLimit;
    }

    /**
     * A category of the catalogue. The top ones are the category tab's tabs, the home page's and
     * the channels' navigation tabs; their children are the category tab's sections, and theirs
     * the grid entries. A category lists the goods in it or in one below it, and those of the brands it or one below it names.
     */
    public static class Category {
        public long id;
        public String name;
        public String img;
        /** the category tab's banner picture over the sections (top categories); null for none */
        public String banner;
        /** a brand's category (the category tab's 品牌 grid) lists that brand's goods; null for none */
        public String brandId;
        public List<Category> children = new ArrayList<>();
    }

    /** A navigation tab of the hot and boutique channels (a "vessel" of their goods). */
    public static class ChannelTab {
        public int id;
        public String name;
    }

    /** Goods placed in a content area (belongContentType/belongSubType), in one vessel or none (0). */
    public static class WarefareArea {
        public String belongContentType;
        public String belongSubType;
        public int vesselId;
        public List<String> skuCodes = new ArrayList<>();
        /** goods a page of the area holds */
        public int pageSize = ChannelEndpoints.PAGE_SIZE;
    }

    /**
     * A module of the cross-border home: "111" navigation (the categories of cross-border goods),
     * "109" banners, "112" goods of an area, "110" hot goods (skuCodes) of a category.
     */
    public static class GlobalModule {
        public int moduleId;
        public String moduleName;
        public String moduleType;
        public String moduleIcon;
        public long navCatId;
        public List<Banner> banners = new ArrayList<>();
        public String belongContentType;
        public String belongSubType;
        public List<String> skuCodes = new ArrayList<>();
    }

    /** A banner picture opening the route businessId with the query toUrl. */
    public static class Banner {
        public String img;
        public String businessId;
        public String toUrl;
    }

    /** A phone that used goods, a coupon or a link a member shared (1 link, 2 coupon, 3 purchase). */
    public static class MakerRecord {
        public String mobile;
        public String makerId;
        public int applyType;
        public String updateTime;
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
        Map<String, String> searchCorrections = new HashMap<>();
        List<TlpSession> tlpSessions = new ArrayList<>();
        JsonArray homeFloors = new JsonArray();
        List<String> hotGoods = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<String> hotWords = new ArrayList<>();
        List<Announcement> announcements = new ArrayList<>();
        List<MessageChannel> messageChannels = new ArrayList<>();
        List<ChannelTab> channelTabs = new ArrayList<>();
        List<WarefareArea> warefareAreas = new ArrayList<>();
        List<GlobalModule> globalHome = new ArrayList<>();
        List<MakerRecord> makerRecords = new ArrayList<>();
        List<Spu> spus = new ArrayList<>();
        List<GiftPromotion> giftPromotions = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<GrouponInstance> grouponInstances = new ArrayList<>();
        Map<String, Map<String, Object>> memberAccounts = new HashMap<>();
        Map<String, Boolean> systemConfig = new HashMap<>();
        List<Region> regions = new ArrayList<>();
        List<IdRecord> idRecords = new ArrayList<>();
        List<GrfRequest> grfRequests = new ArrayList<>();
        List<String> grfReasons = new ArrayList<>();
        List<String> deliveryCompanies = new ArrayList<>();
        Map<String, String> returnWarehouse = new HashMap<>();
        List<MyCoupon> myCoupons = new ArrayList<>();
        Map<String, Wallet> wallets = new HashMap<>();
        Map<String, Map<String, String>> tutors = new HashMap<>();
        Map<String, List<Address>> addresses = new HashMap<>();
        Map<String, List<Invoice>> invoices = new HashMap<>();
        List<CouponActivity> couponActivities = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<GroupInstance> groupInstances = new ArrayList<>();
        List<CancelReason> cancelReasons = new ArrayList<>();
        List<PayChannel> payChannels = new ArrayList<>();
    }

    /** A place of the address picker: parentId 0 for provinces. */
    /** A cross-border (Globalgo) ID record of a user. */
    public static class IdRecord {
        public int id;
        public String userId;
        public String username;
        public String certificateNumber;
        public String frontViewPic;
        public String backViewPic;
    }

    /** A bought line of a user's order, as after-sales requests are made for it. */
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

    /**
     * A coupon a user holds, of a coupon activity (its label, amounts and goods): useStatus 0 unused,
     * 1 used, 3 given away; valid between times "yyyy-MM-dd HH:mm:ss".
     */
    public static class MyCoupon {
        public long id;
        public String userId;
        public long couponActivityId;
        public String startTimeDetail;
        public String endTimeDetail;
        public int useStatus;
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
    /** mistyped keyword → the keyword searched instead */
    final Map<String, String> searchCorrections;
    final List<TlpSession> tlpSessions;
    /** userId + "|" + tlpId + "|" + skuCode of each limited-time reminder set */
    final Set<String> tlpReminders = new HashSet<>();
    /** when the state was made; the limited-time sessions are timed from here */
    final long startedAt = System.currentTimeMillis();
    /** Home page floors as the CMS keeps them (HomeBean.DatasBean shape; goods named by skuCode). */
    final JsonArray homeFloors;
    /** skuCodes of the "热门商品" floor, in order. */
    final List<String> hotGoods;
    /** The catalogue's category tree. */
    final List<Category> categories;
    final List<Ad> ads;
    final List<String> hotWords;
    final List<Announcement> announcements;
    final List<MessageChannel> messageChannels;
    final List<ChannelTab> channelTabs;
    final List<WarefareArea> warefareAreas;
    final List<GlobalModule> globalHome;
    final List<MakerRecord> makerRecords;
    final List<Spu> spus;
    final List<GiftPromotion> giftPromotions;
    final List<Comment> comments;
    final List<GrouponInstance> grouponInstances;
    /** "userId:grouponActivityId" of the reminders set */
    final java.util.Set<String> reminders = new java.util.HashSet<>();
    /** userId → IncomeInfoBean fields of the profile's earnings cards */
    final Map<String, Map<String, Object>> memberAccounts;
    /** configKey → value (queryConfigValue) */
    final Map<String, Boolean> systemConfig;
    final List<Region> regions;
    final List<IdRecord> idRecords;
    final List<GrfRequest> grfRequests;
    final List<String> grfReasons;
    final List<String> deliveryCompanies;
    final Map<String, String> returnWarehouse;
    /** the coupons users hold: my coupons, the goods page's and the cart's */
    final List<MyCoupon> myCoupons;
    final Map<String, Wallet> wallets;
    /** userId → the tutor's nickname, wechat and qrcode */
    final Map<String, Map<String, String>> tutors;
    final List<Withdrawal> withdrawals = new ArrayList<>();
    /** userId → wrong pay passwords in a row at withdrawal */
    final Map<String, Integer> payPwdErrors = new HashMap<>();
    final Map<String, List<Address>> addresses;
    final Map<String, List<Invoice>> invoices;
    final List<CouponActivity> couponActivities;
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
    /** file-center token → uploads left */
    final Map<String, Integer> fcTokens = new HashMap<>();
    int uploads;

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
        searchCorrections = seed.searchCorrections;
        tlpSessions = seed.tlpSessions;
        homeFloors = seed.homeFloors;
        hotGoods = seed.hotGoods;
        categories = seed.categories;
        ads = seed.ads;
        hotWords = seed.hotWords;
        announcements = seed.announcements;
        messageChannels = seed.messageChannels;
        channelTabs = seed.channelTabs;
        warefareAreas = seed.warefareAreas;
        globalHome = seed.globalHome;
        makerRecords = seed.makerRecords;
        spus = seed.spus;
        giftPromotions = seed.giftPromotions;
        comments = seed.comments;
        grouponInstances = seed.grouponInstances;
        long now = System.currentTimeMillis();
        for (GrouponInstance i : grouponInstances) {
            i.endTime = now + i.endOffsetMinutes * 60000;
        }
        memberAccounts = seed.memberAccounts;
        systemConfig = seed.systemConfig;
        regions = seed.regions;
        idRecords = seed.idRecords;
        grfRequests = seed.grfRequests;
        grfReasons = seed.grfReasons;
        deliveryCompanies = seed.deliveryCompanies;
        returnWarehouse = seed.returnWarehouse;
        myCoupons = seed.myCoupons;
        wallets = seed.wallets;
        tutors = seed.tutors;
        for (GrfRequest r : grfRequests) {
            if (r.status == 3 && r.sendBackBefore == 0) r.sendBackBefore = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L;
        }
        addresses = seed.addresses;
        invoices = seed.invoices;
        couponActivities = seed.couponActivities;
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

    Shop shopByName(String name) {
        for (Shop s : shops) {
            if (name.equals(s.shopName)) return s;
        }
        return null;
    }

    Goods goodsBySku(String skuCode) {
        for (Goods g : goods) {
            if (g.skuCode.equals(skuCode)) return g;
        }
        return null;
    }

    /** The category with this id and the ones above it, the top one first; empty when there is none. */
    List<Category> categoryPath(long id) {
        List<Category> path = new ArrayList<>();
        findCategory(categories, id, path);
        return path;
    }

    private static boolean findCategory(List<Category> list, long id, List<Category> path) {
        for (Category c : list) {
            path.add(c);
            if (c.id == id || findCategory(c.children, id, path)) return true;
            path.remove(path.size() - 1);
        }
        return false;
    }

    /** Whether the category lists the goods: it is in it or in one below it. */
    boolean inCategory(Goods g, long categoryId) {
        for (Category c : categoryPath(g.navCatId)) {
            if (c.id == categoryId) return true;
        }
        List<Category> path = categoryPath(categoryId);
        return !path.isEmpty() && hasBrand(path.get(path.size() - 1), g.brandId);
    }

    /** Whether the category or one below it is the brand's. */
    private static boolean hasBrand(Category c, String brandId) {
        if (c.brandId != null && c.brandId.equals(brandId)) return true;
        for (Category child : c.children) {
            if (hasBrand(child, brandId)) return true;
        }
        return false;
    }

    /** The groupon running on the goods, or null. */
    Groupon grouponOfSku(String skuCode) {
        for (Groupon g : groupons) {
            if (g.skuCode.equals(skuCode) && g.endTime > System.currentTimeMillis()) return g;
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

    Shop createShop(User owner, String name) {
        long max = 2000;
        for (Shop s : shops) {
            max = Math.max(max, s.id);
        }
        Shop shop = new Shop();
        shop.id = max + 1;
        shop.ownerId = owner.userId;
        shop.shopName = name;
        shop.shopDesc = "";
        shop.shopLogo = "img/shop-" + shop.id + "-logo.png";
        shop.shopBackground = "img/shop-" + shop.id + "-bg.png";
        shops.add(shop);
        return shop;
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
