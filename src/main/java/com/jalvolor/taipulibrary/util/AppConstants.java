/*
 * Holds the library's shared constants: identifier strings, key names, integer codes, order-detail
 * type numbers, path prefixes and single-digit option codes. There are no methods or state beyond
 * these public static final values. Each is a compile-time constant, so its value is copied into
 * any class that uses it when that class is compiled, and a change here needs those users rebuilt
 * too. Many constants share one value, so code that sees only the string cannot tell which
 * constant produced it.
 */
package com.jalvolor.taipulibrary.util;

public class AppConstants {
    public static final String LAST_PAGE_ID = "last_page_id";//上页

    /**
     * FLAG_1 to FLAG_3 are Strings, not ints, so a received value must be compared with equals
     * against "1", "2" or "3"; OPTION_1 to OPTION_3 below hold the same three strings, so a bare
     * value does not show which set it came from.
     */
    public static final String FLAG_1 = "1";//打开商品
    public static final String FLAG_2 = "2";//打开专辑
    public static final String FLAG_3 = "3";//打开H5

    /**
     * The five HOME_BOTTOM_00N values all differ, and none of them equals any of the five
     * HOME_NAV_* values further down.
     */
    public static final String HOME_BOTTOM_001 = "home_bottom_001";//首页的首页热区
    public static final String HOME_BOTTOM_002 = "home_bottom_002";//首页的分类热区
    public static final String HOME_BOTTOM_003 = "home_bottom_003";//首页的售货窗热区
    public static final String HOME_BOTTOM_004 = "home_bottom_004";//首页的购物车热区
    public static final String HOME_BOTTOM_005 = "home_bottom_005";//首页的个人热区
    public static final String HOME_BANNER_001 = "home_banner_001";//首页的banner1
    public static final String HOME_BANNER_002 = "home_banner_002";//首页的banner2
    public static final String HOME_BANNER_003 = "home_banner_003";//首页的banner3
    public static final String HOME_BANNER_004 = "home_banner_004";//首页的banner4
    public static final String HOME_BANNER_005 = "home_banner_005";//首页的banner5
    /**
     * These two share a description but hold different values, unlike HOME_SEARCH_CLICK and
     * HOME_SEARCH_CLICK_2 below, which are equal.
     */
    public static final String HOME_SEARCH_001 = "home_search_001";//首页的搜索栏
    public static final String HOME_SEARCH_002 = "home_search_002";//首页的搜索栏
    public static final String HOME_ICON_001 = "home_icon_001";//首页的 icon热区
    public static final String HOME_ICON_002 = "home_icon_002";//首页的 icon热区
    public static final String SP_DATA_NAME = "jalvolor_sp_data";//SharePreference name
    public static final String GRPPRD_PAY_003 = "grpprd_pay_003";
    public static final String GRPPRD_DSB_001 = "grpprd_dsb_001";
    /**
     * PRD_DETAIL_001 to PRD_DETAIL_008 each have their own value; the later unnumbered PRD_DETAIL
     * equals none of them.
     */
    public static final String PRD_DETAIL_001 = "prd_detail_001";//商品列表进来的
    public static final String PRD_DETAIL_002 = "prd_detail_002";//首页的热销爆品
    public static final String PRD_DETAIL_003 = "prd_detail_003";//领券购物车
    public static final String PRD_DETAIL_004 = "prd_detail_004";//首页的品牌街
    public static final String PRD_DETAIL_005 = "prd_detail_005";//搜索列表
    public static final String PRD_DETAIL_006 = "prd_detail_006";//搜索商品标签
    public static final String PRD_DETAIL_007 = "prd_detail_007";//搜索店铺
    public static final String PRD_DETAIL_008 = "prd_detail_008";//搜索专辑
    /**
     * Each PRD_PAY_00N value is distinct, whereas PRD_PAY, PRD_PAY_2 and PRD_PAY_3 further down
     * all equal "prd_pay".
     */
    public static final String PRD_PAY_001 = "prd_pay_001";//普通购买
    public static final String PRD_PAY_002 = "prd_pay_002";//领券购物车
    public static final String PRD_PAY_003 = "prd_pay_003";//商品列表
    public static final String PRD_DIS_001 = "prd_dis_001";
    /**
     * CTG_SEARCH, CTG_AD and CTG_BRAND hold the same values as CTG_SEARCH_2, CTG_AD_2 and
     * CTG_BRAND_2 later on, so either name of a pair gives an identical string.
     */
    public static final String CTG_SEARCH = "ctg_search";//分类搜索
    public static final String CTG_AD = "ctg_ad";//分类广告
    public static final String CTG_BRAND = "ctg_brand";//品牌街
    /**
     * CTG_BRAND_001 to 003 are distinct, while CTG_BRAND_LIST, CTG_BRAND_LIST_2 and
     * CTG_BRAND_LIST_3, with the same three descriptions, all hold one value.
     */
    public static final String CTG_BRAND_001 = "ctg_brand_001";//品牌街栏目
    public static final String CTG_BRAND_002 = "ctg_brand_002";//品牌街楼层
    public static final String CTG_BRAND_003 = "ctg_brand_003";//一楼右侧
    /**
     * Five distinct values here; the later CTG_CLASS1 to CTG_CLASS1_5, carrying the same
     * descriptions, all collapse to "ctg_class1".
     */
    public static final String CTG_CLASS1_001 = "ctg_class1_001";//分类-返回分类
    public static final String CTG_CLASS1_002 = "ctg_class1_002";//分类-品牌街
    public static final String CTG_CLASS1_003 = "ctg_class1_003";//分类-领券购物车
    public static final String CTG_CLASS1_004 = "ctg_class1_004";//分类-purchase now
    public static final String CTG_CLASS1_005 = "ctg_class1_005";//分类-limit time
    /**
     * This and CTG_CLASS3_002 to 005 further down form one series of distinct values, while
     * CTG_CLASS3 to CTG_CLASS3_5 all equal "ctg_class3".
     */
    public static final String CTG_CLASS3_001 = "ctg_class3_001";//分类标签
    public static final String HOME_ICON_003 = "home_icon_003";//首页-资源位2
    public static final String HOME_ICON_004 = "home_icon_004";//首页-资源位3
    public static final String HOME_ICON_005 = "home_icon_005";//首页-资源位4
    public static final String HOME_ICON_006 = "home_icon_006";//首页-资源位5
    public static final String HOME_ICON_007 = "home_icon_007";//首页-资源位6
    public static final String HOME_NOTICE = "home_notice";//首页-滚动条
    public static final String HOME_AD_001 = "home_ad_001";//首页-广告位1
    public static final String HOME_AD_002 = "home_ad_002";//首页-广告位2
    public static final String HOME_CHANNEL = "home_channel";//首页-栏目商品
    public static final String HOME_CATEGORY = "home_category";//首页-人群楼层
    public static final String HOME_ICON1_LIST = "home_icon1_list";//首页-资源位1-广告列表
    public static final String HOME_ICON2_LIST = "home_icon2_list";//首页-资源位2-广告列表
    public static final String HOME_ICON3_LIST = "home_icon3_list";//首页-资源位3-广告列表

    /**
     * GRPPRD_DETAIL_001 to GRPPRD_DETAIL_011 are all distinct, only 010 and 011 carry
     * descriptions, and the later GRPPRD_DETAIL equals none of them.
     */
    public static final String GRPPRD_DETAIL_001 = "grpprd_detail_001";
    public static final String GRPPRD_DETAIL_002 = "grpprd_detail_002";
    public static final String GRPPRD_DETAIL_003 = "grpprd_detail_003";
    public static final String GRPPRD_DETAIL_004 = "grpprd_detail_004";
    public static final String GRPPRD_DETAIL_005 = "grpprd_detail_005";
    public static final String GRPPRD_DETAIL_006 = "grpprd_detail_006";
    public static final String GRPPRD_DETAIL_007 = "grpprd_detail_007";
    public static final String GRPPRD_DETAIL_008 = "grpprd_detail_008";
    public static final String GRPPRD_DETAIL_009 = "grpprd_detail_009";
    public static final String GRPPRD_DETAIL_010 = "grpprd_detail_010";//自身的团
    public static final String GRPPRD_DETAIL_011 = "grpprd_detail_011";//其他团
    public static final String GRPPRD_PAY_001 = "grpprd_pay_001";
    public static final String GRPPRD_PAY_002 = "grpprd_pay_002";
    /**
     * Key names mix styles, some plain words, some snake_case, some camelCase, so a lookup must
     * use the constant or copy its value exactly rather than rebuild it from the constant's name.
     */
    public static final String GUID_KEY = "guid";//设备唯一Key

    /**
     * LIMIT_TIME_PRDLIST, LIMIT_TIME_PRD_BUY, LIMITPRD_DETAIL and LIMITPRD_DETAIL_BUY each have a
     * _2 twin further down with the same value and description, so either name works.
     */
    public static final String LIMIT_TIME_PRDLIST = "limit_time_prdlist";//商品List
    public static final String LIMIT_TIME_PRD_BUY = "limit_time_prd_buy";//点击已结束
    public static final String LIMITPRD_DETAIL = "limitprd_detail";//商品详情
    public static final String LIMITPRD_DETAIL_BUY = "limitprd_detail_buy";//点击直接购买按钮
    /**
     * Unlike the four above, these pay steps are not twinned: LIMITPRD_ORDER, LIMITPRD_PAY and
     * LIMITPRD_DISTRIBUTE share these descriptions but hold different values.
     */
    public static final String LIMITPRD_PAY_001 = "limitprd_pay_001";//直接购买-提交订单
    public static final String LIMITPRD_PAY_002 = "limitprd_pay_002";//直接购买-支付确认
    public static final String LIMITPRD_PAY_003 = "limitprd_pay_003";//支付成功页面
    public static final String LIMITPRD_DSB_001 = "limitprd_dsb_001";//专辑list

    public static final String HOME_NAV_HOMEPAGE = "home_nav_homepage";
    public static final String HOME_NAV_CATEGORY = "home_nav_category";
    public static final String HOME_NAV_CHUANG = "home_nav_chuang";
    public static final String HOME_NAV_BASKET = "home_nav_basket";
    public static final String HOME_NAV_PERSONAL = "home_nav_personal";

    /**
     * All five banner-click constants hold one value, so the index in the name is lost once the
     * string is passed on; only the HOME_BANNER_00N series keeps banner positions apart.
     */
    public static final String HOME_BANNER_CLICK_1 = "home_banner_click";
    public static final String HOME_BANNER_CLICK_2 = "home_banner_click";
    public static final String HOME_BANNER_CLICK_3 = "home_banner_click";
    public static final String HOME_BANNER_CLICK_4 = "home_banner_click";
    public static final String HOME_BANNER_CLICK_5 = "home_banner_click";
    /**
     * HOME_SEARCH_CLICK and HOME_SEARCH_CLICK_2 are equal, and neither matches HOME_SEARCH_001 or
     * HOME_SEARCH_002.
     */
    public static final String HOME_SEARCH_CLICK = "home_search";//首页搜索
    public static final String HOME_SEARCH_CLICK_2 = "home_search";
    public static final String HOME_ICON_CLICK = "home_icon_click";
    public static final String HOME_NOTICE_CLICK = "home_notcie_click";
    public static final String HOME_AD_CLICK = "home_ad_click";
    public static final String HOME_PRODUCT_CLICK = "home_product_click";
    public static final String HOME_CHANNEL_CLICK = "home_channel_click";
    public static final String HOME_CATEGORY_CLICK = "home_category_click";
    //分类
    public static final String CTG_CLASS3_002 = "ctg_class3_002";//点击 擦面产品
    public static final String CTG_CLASS3_003 = "ctg_class3_003";//点击 湿面巾产品
    public static final String CTG_CLASS3_004 = "ctg_class3_004";//点击 所有分类
    public static final String CTG_CLASS3_005 = "ctg_class3_005";//点击 浴巾礼品套装
    public static final String CTG_CLASS3_SEARCH_001 = "ctg_class3_search_001";//点击 searB
    public static final String CTG_CLASS3_SEARCH_002 = "ctg_class3_search_002";//点击 editC
    //个人中心
    public static final String PER_ORDER_001 = "per_order_001";//所有订单
    public static final String PER_ORDER_002 = "per_order_002";//待付款
    public static final String PER_ORDER_003 = "per_order_003";//待接单
    public static final String PER_ORDER_004 = "per_order_004";//待收货
    public static final String PER_ORDER_005 = "per_order_005";//待评价
    /**
     * PER_GRPPRD and the later PER_GRPORD share a description but not a value ("per_grpprd" versus
     * "per_grpord").
     */
    public static final String PER_GRPPRD = "per_grpprd";//我的团购订单
    /**
     * PER_SERVICE_001 to 004 are distinct, while PER_SERVICE and PER_SERVICE_2 to PER_SERVICE_4
     * all equal "per_service".
     */
    public static final String PER_SERVICE_001 = "per_service_001";//售货员服务
    public static final String PER_SERVICE_002 = "per_service_002";//销售数据-横图
    public static final String PER_SERVICE_003 = "per_service_003";//销售数据-竖图
    public static final String PER_SERVICE_004 = "per_service_004";//返利明细



    /**
     * GLOBAL_MAIN and GLOBAL_HOME carry the same description, as do GLOBAL_ICON_001 and GLOBAL_AD,
     * yet each pair holds two different values.
     */
    public static final String GLOBAL_MAIN = "global_main";//总入口
    public static final String GLOBAL_ICON_001 = "global_icon_001";//主页
    public static final String LIMIT_BANNER_001 = "limit_banner_001";
    public static final String LIMIT_BANNER_002 = "limit_banner_002";
    public static final String LIMIT_BANNER_003 = "limit_banner_003";
    public static final String LIMIT_BANNER_004 = "limit_banner_004";
    public static final String LIMIT_TIME_001 = "limit_time_001";
    public static final String LIMIT_TIME_002 = "limit_time_002";
    public static final String LIMIT_TIME_003 = "limit_time_003";
    public static final String LIMIT_TIME_004 = "limit_time_004";
    public static final String USER_ID_KEY = "user_id";
    public static final String PRD_DISTRIBUTE = "prd_distribute";//普通产品 曝光-领取优惠券
    public static final String CTG_SEARCH_2 = "ctg_search";//分类搜索
    public static final String CTG_AD_2 = "ctg_ad";//分类广告
    public static final String CTG_BRAND_2 = "ctg_brand";//品牌街
    public static final String CTG_BRAND_LIST = "ctg_brand_list";//品牌街栏目
    public static final String CTG_BRAND_LIST_2 = "ctg_brand_list";//品牌街楼层
    public static final String CTG_BRAND_LIST_3 = "ctg_brand_list";//一楼右侧
    public static final String CTG_CLASS1 = "ctg_class1";//分类-返回分类
    public static final String CTG_CLASS1_2 = "ctg_class1";//分类-品牌街
    public static final String CTG_CLASS1_3 = "ctg_class1";//分类-领券购物车
    public static final String CTG_CLASS1_4 = "ctg_class1";//分类-purchase now
    public static final String CTG_CLASS1_5 = "ctg_class1";//分类-limit time
    public static final String CTG_CLASS3 = "ctg_class3";//分类标签
    public static final String CTG_CLASS3_2 = "ctg_class3";//分类标签
    public static final String CTG_CLASS3_3 = "ctg_class3";//分类标签
    public static final String CTG_CLASS3_4 = "ctg_class3";//分类标签
    public static final String CTG_CLASS3_5 = "ctg_class3";//分类标签
    public static final String CTG_CLASS3_SEARCH = "ctg_class3_search";
    public static final String CTG_CLASS3_SEARCH_2 = "ctg_class3_search";
    public static final String PER_ORDER = "per_order";//所有订单
    public static final String PER_ORDER_2 = "per_order";//待付款
    public static final String PER_ORDER_3 = "per_order";//待接单
    public static final String PER_ORDER_4 = "per_order";//待收货
    public static final String PER_ORDER_5 = "per_order";//待评价
    public static final String PER_GRPORD = "per_grpord";//我的团购订单
    public static final String PER_SERVICE = "per_service";//售货员服务
    /**
     * BUY and GROUPBUY have _2 or _3 copies with identical values, while DESCRIPTION, MATERIAL,
     * BASKET, BASKET_ORD and OPEN each appear once.
     */
    public static final String GRPPRD_DETAIL = "grpprd_detail";
    public static final String GRPPRD_DETAIL_DESCRIPTION = "grpprd_detail_description";
    public static final String GRPPRD_DETAIL_MATERIAL = "grpprd_detail_material";
    public static final String GRPPRD_DETAIL_BASKET = "grpprd_detail_basket";
    public static final String GRPPRD_DETAIL_BASKET_ORD = "grpprd_detail_basket_ord";
    public static final String GRPPRD_DETAIL_BUY = "grpprd_detail_buy";
    public static final String GRPPRD_DETAIL_BUY_2 = "grpprd_detail_buy";
    public static final String GRPPRD_DETAIL_GROUPBUY = "grpprd_detail_groupbuy";
    public static final String GRPPRD_DETAIL_GROUPBUY_2 = "grpprd_detail_groupbuy";
    public static final String GRPPRD_DETAIL_GROUPBUY_3 = "grpprd_detail_groupbuy";
    public static final String GRPPRD_DETAIL_OPEN = "grpprd_detail_open";
    public static final String GRPPRD_PAY = "grpprd_pay";
    public static final String GRPPRD_PAY_2 = "grpprd_pay";
    public static final String GRPPRD_PAY_3 = "grpprd_pay";
    public static final String GRPPRD_DISTRIBUTE = "grpprd_distribute";
    /**
     * The basket-order value here ends in "_order" while the group-buy one ends in "_ord", so the
     * two cannot be built from a shared suffix; PRD_DETAIL_BASKET_2 and _3 repeat
     * PRD_DETAIL_BASKET.
     */
    public static final String PRD_DETAIL = "prd_detail";
    public static final String PRD_DETAIL_DESCRIPTION = "prd_detail_description";
    public static final String PRD_DETAIL_MATERIAL = "prd_detail_material";
    public static final String PRD_DETAIL_BASKET = "prd_detail_basket";
    public static final String PRD_DETAIL_BASKET_ORDER = "prd_detail_basket_order";
    public static final String PRD_DETAIL_BASKET_2 = "prd_detail_basket";
    public static final String PRD_DETAIL_BASKET_3 = "prd_detail_basket";
    public static final String PRD_DETAIL_BUY = "prd_detail_buy";
    public static final String PRD_PAY = "prd_pay";
    public static final String PRD_PAY_2 = "prd_pay";
    public static final String PRD_PAY_3 = "prd_pay";
    public static final String TOKEN_KEY = "token";
    public static final String PER_SERVICE_2 = "per_service";
    public static final String PER_SERVICE_3 = "per_service";
    public static final String PER_SERVICE_4 = "per_service";
    public static final String GLOBAL_HOME = "global_home";//总入口
    public static final String GLOBAL_AD = "global_ad";//主页
    public static final String LIMIT_BANNER = "limit_banner";
    public static final String LIMIT_TIME = "limit_time";//秒杀

    public static final String LIMIT_TIME_PRDLIST_2 = "limit_time_prdlist";//商品List
    public static final String LIMIT_TIME_PRD_BUY_2 = "limit_time_prd_buy";//点击已结束
    public static final String LIMITPRD_DETAIL_2 = "limitprd_detail";//商品详情
    public static final String LIMITPRD_DETAIL_BUY_2 = "limitprd_detail_buy";//点击直接购买按钮
    public static final String LIMITPRD_ORDER = "limitprd_order";//直接购买-提交订单
    public static final String LIMITPRD_PAY = "limitprd_pay";//直接购买-支付确认
    public static final String LIMITPRD_DISTRIBUTE = "limitprd_distribute";//支付成功页面
    public static final String TOKEN_TIMESTAMP_KEY = "token_timestamp";//token时间戳
    public static final String USER_LEVEL_KEY = "user_level";//用户等级
    /**
     * These four values are camelCase or all lower case, unlike most keys here, so they must be
     * matched exactly, case included.
     */
    public static final String ACTIVITY_ID_KEY = "activityId";//参加活动的ID
    public static final String SPU_ID_KEY = "spuid";
    public static final String SKU_CODE_KEY = "skuCode";
    public static final String TLP_ID_KEY = "tlpId";
    public static final String ADDR_INFO_KEY = "addr_info";//收货人地址信息
    public static final String INVOICE_NO_KEY = "invoice_no";//发票类型
    public static final String INVOICE_VALUE_KEY = "invoice_value";//发票抬头
    /**
     * The value begins with "is_", which the constant name lacks, so the name is no guide to the
     * stored string.
     */
    public static final String ADD_GOODS_TO_SHOP_KEY = "is_add_goods_to_shop";//发票是否加商品明细
    public static final String INVOICE_ID_KEY = "invoice_id";//发票主键ID

    /**
     * All eight codes are distinct int compile-time constants, so each can serve as its own case
     * label in one switch.
     */
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_99 = 99;
    public static final int CODE_999 = 999;//未登录
    public static final int CODE_998 = 998;//用户在其他设备登录
    public static final int CODE_997 = 997;//刷新token

    // 详情参数
    public static final int TYPE_ZERO = 0; // userId为空
    public static final int TYPE_ONE = 1; // userId不为空
    public static final int TYPE_TWO = 2; // 我的店铺订单
    /**
     * Both paths end in "/", so an identifier is appended directly, for example 42 giving
     * "myorderdetial/42"; adding another slash would double it.
     */
    public static final String MY_SHOP_ORDER_DETAIL_PATH = "myshoporderdetial/"; // 我的店铺订单详情路径
    public static final String MY_ORDER_DETAIL_PATH = "myorderdetial/"; // 我的订单详情路径

    /**
     * Option codes are single-digit Strings, so compare with equals; an int such as 4 never equals
     * OPTION_4.
     */
    public static final String OPTION_1 = "1"; // 货到付款
    public static final String OPTION_2 = "2"; // 小蜜服
    public static final String OPTION_3 = "3"; // 现款现货
    public static final String OPTION_4 = "4"; // 线上支付
    public static final String OPTION_5 = "5"; // 物权转移
    public static final String OPTION_7 = "7"; // 信用采购

}
