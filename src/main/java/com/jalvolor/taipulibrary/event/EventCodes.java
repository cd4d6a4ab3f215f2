/*
 * Integer codes placed in EventMessage.code, which tell bus subscribers what a posted message
 * means. Every code is negative and every value here is distinct, so none of them equals
 * EventMessage's default code of -1.
 */
package com.jalvolor.taipulibrary.event;

/**
 * Codes from -103 to -54 run without gaps, and so do the codes from -48 to -37. The values from
 * -53 to -49 are unused, so a new code must avoid every value already declared here.
 */
public class EventCodes {

    public static final int LOGGED_OUT = -103;
    public static final int ORDER_SUBMITTED = -102;
    public static final int DETAILS_PAGE_CLOSED = -101;
    public static final int DETAILS_PAGE_OPENED = -100;
    public static final int JS_BRIDGE_MESSAGE = -99;
    public static final int CART_COUNT_CHANGED = -98;
    public static final int EVENT_CODE_NEG97 = -97;
    public static final int CART_UPDATE_DELETE_BUTTON = -96;
    public static final int SEARCH_FILTER_TAG_CLICKED = -95;
    public static final int GROUPON_DETAIL_LOADED = -94;
    public static final int EVENT_CODE_NEG93 = -93;
    public static final int GROUPON_ACTIVITY_RELOAD = -92;
    public static final int GROUPON_JOIN_INSTANCE = -91;
    public static final int EVENT_CODE_NEG90 = -90;
    public static final int ATTR_VALUE_SELECTED = -89;
    public static final int GROUPON_JOIN_PURCHASE = -88;
    public static final int CART_ATTR_VALUE_SELECTED = -87;
    public static final int GROUPON_OPEN_INSTANCE_DETAIL = -86;
    public static final int NORMAL_GOODS_LOADED = -85;
    public static final int GOODS_BOTTOM_LEFT_CLICKED = -84;
    public static final int GOODS_BOTTOM_RIGHT_CLICKED = -83;
    /** Posted by nothing: the region pickers' starting level, whose list is the provinces. */
    public static final int REGION_LOAD_PROVINCES = -82;
    /**
     * The region codes go from -82 to -79 in steps of one, matching the picker levels from
     * provinces down to towns.
     */
    public static final int REGION_LOAD_CITIES = -81;
    public static final int REGION_LOAD_COUNTIES = -80;
    public static final int REGION_LOAD_TOWNS = -79;
    public static final int ADDRESS_DELETE = -78;
    public static final int ADDRESS_SELECTED = -77;
    public static final int ADDRESS_SET_DEFAULT = -76;
    public static final int MAKER_RELOAD_USER_INFO = -75;
    public static final int GROUPON_BOTTOM_LEFT_CLICKED = -74;
    public static final int GROUPON_BOTTOM_RIGHT_CLICKED = -73;
    public static final int GROUPON_CASES_JOIN_INSTANCE = -72;
    public static final int EVENT_CODE_NEG71 = -71;
    public static final int GROUPON_CASES_OPEN_INSTANCE_DETAIL = -70;
    public static final int SEARCH_GOODS_SELECTION_TOGGLED = -69;
    public static final int STORE_GOODS_SELECTION_TOGGLED = -68;
    public static final int WECHAT_AUTH_RESULT = -67;
    public static final int STORE_GOODS_STICK_TOP = -66;
    public static final int MAKER_REGISTERED = -65;
    public static final int MAKER_APPLY = -64;
    public static final int MAKER_APPLIED = -63;
    public static final int MAKER_BELONG_TO_TOGGLED = -62;
    public static final int EVENT_CODE_NEG61 = -61;
    /**
     * GoodsCouponAdapter posts this code when a claim button is tapped and its source type is 3.
     */
    public static final int COUPON_CENTER_RECEIVE = -60;
    /**
     * GoodsCouponAdapter posts this code, with the coupon and activity ids as params, when its
     * source type is 3.
     */
    public static final int COUPON_USABLE_GOODS = -59;
    public static final int GOODS_SHARE = -58;
    public static final int AFTERSALES_SHIPMENT_SUBMITTED = -57;
    public static final int CART_ITEM_COUPONS = -56;
    /**
     * GoodsCouponAdapter posts this code with the coupon id as the target, for any source type.
     */
    public static final int COUPON_USE_NOW = -55;
    public static final int EVENT_CODE_NEG54 = -54;
    public static final int CART_ITEM_COUPONS_EMBEDDED = -46;
    public static final int NEW_USER_GIFT = -45;
    public static final int HOME_COUNTDOWN_ENDED = -44;
    public static final int GROUPON_REMIND_CHANGED = -43;
    /** Posted on every main tab switch, with the index of the tab left as the target. */
    public static final int MAIN_TAB_SWITCHED = -42;
    public static final int INVOICE_CHECK_CHANGED = -41;
    public static final int TIME_LIMITED_GOODS_LOADED = -40;
    public static final int TIME_LIMITED_REMIND_STATE = -39;
    public static final int GOODS_PROMOTION_ENDED = -38;
    public static final int MY_ORDERS_RELOAD = -37;

    /**
     * These two fill part of the gap between -54 and -46. GoodsCouponAdapter uses them in place of
     * -60 and -59 when its source type is 1.
     */
    public static final int COUPON_CENTER_RECEIVE_ALT = -48;
    /**可用商品*/
    public static final int COUPON_USABLE_GOODS_ALT = -47;

}
