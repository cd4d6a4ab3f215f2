/*
 * Builds route strings under one custom scheme and hands them to the Routers library, which opens
 * app pages or the in-app web page. Page constants supply the route part. openRoute and openPage
 * send http and https links to the web route with the link placed after "url=", and replace "#" in
 * other routes with "$$". The other openers append a query built from a Map or a JSONObject, or
 * take a ready-made query string. Methods without a Context parameter use
 * UserManager.getContext().
 */
package com.jalvolor.taipulibrary.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.Routers;
import com.jalvolor.taipulibrary.UserManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JalvolorRouter {


    /**
     * 跳转地址  Jalvolor://code_notice 填写兑换码
     */
    public static final String CODE_NOTICE_PAGE = "code_notice";


    /**
     * 拼团实例详情 地址 Jalvolor://groupon_instance_detail
     */
    public static final String GROUPON_INSTANCE_DETAIL_PAGE = "groupon_instance_detail";

    /**
     * 我的拼团实例
     */
    public static final String MY_GROUP_ORDER_PAGE = "my_group_order";


    /**
     * Jalvolor://groupon_cases   当前在线的拼团活动
     */
    public static final String GROUPON_CASES_PAGE = "groupon_cases";
    /**
     * 地址管理页地址
     */
    public static final String ADDRESS_MANAGER_PAGE = "address_manager";

    /**
     * Like every *_PAGE constant, this value is the route part placed right after the scheme, so
     * openRoute(context, GROUPON_RESULT_PAGE) opens the scheme followed by groupon_result.
     */
    public static final String GROUPON_RESULT_PAGE = "groupon_result";

    public static final String OPERATE_ADDRESS_PAGE = "operate_address";

    public static final String ORDER_DETAILS_PAGE = "order_details";

    /**
     * 联系售后人员
     */
    public static final String  AFTER_SALES_PAGE= "after_sales";


    public static final String ADDRESS_INFO_PAGE = "addtess_info";
    public static final String INVOICE_PRICE_PAGE = "invoice_price";
    public static final String INVOICE_TITLE_TYPE_DEFAULT_PAGE = "invoice_title_type_default";
    //首页
    public static final String MAIN_INDEX_PAGE = "main_index";
    public static final String ORDER_STATUS_PAGE = "order_status";
    //个人中心
    public static final String PERSONAL_PAGE = "personal";
    //商店
    public static final String STORE_PAGE = "store";
    //代理商店设置
    public static final String STORE_SETTINGS_PAGE = "store_settings";
    //代理商店信息设置
    public static final String STORE_INFO_SETTINGS_PAGE = "store_info_settings";
    //代理商店商品设置
    public static final String STORE_GOODS_MANAGE_PAGE = "store_goods_manage";
    //代理商店详细编辑
    public static final String STORE_INFO_EDIT_PAGE = "store_info_edit";
    //代理商店模板样式编辑
    public static final String STORE_INFO_EDIT_MODE_PAGE = "store_info_edit_mode";
    //跳转平台商品
    public static final String PLATFORM_GOODS_PAGE = "platform_goods";


    //状态2
    public static final int STATE_TWO = 2;
    //状态1
    public static final int STATE_ONE = 1;
    //状态3
    public static final int STATE_THREE = 3;

    //新开链接当前页面是否有自己URL
    public static final String IS_MINE_LINK="isminelink";

    // 跳转H5页面时是否是登录页
    public static final String IS_LOGIN_PAGE="isloginpage";


    public static final String MAIN_PAGE = "main";

    //相册查看
    public static final String  PHOTO_VIEW_PAGE = "photo_view";
    //我的优惠券
    public static final String MY_COUPONS_PAGE= "my_coupons";

    /**
     * Contains a slash, so the route carries two path segments, protocol and coupon.
     */
    public static final String PROTOCOL_COUPON_PAGE = "protocol/coupon";

    public static final String CUSTOMS_TEXT_PAGE = "customstext";
    //营销工具 – 海报分享
    public static final String SHARE_BIG_PIC_PAGE = "share_big_pic";
    //全球购 优惠详情   地址taipu://coupon_goods
    public static final String COUPON_GOODS_PAGE="coupon_goods";
    /**
     * This key and the next are plain names. buildQueryFromMap writes any key as key=value, so a
     * map holding coupon_id=7 gives "?coupon_id=7".
     */
    public static final String COUPON_ID_PARAM="coupon_id";
    public static final String COUPON_ACTIVITY_ID_PARAM="coupon_activity_id";
    //微信H5页面
    public static final String WEBCHAT_PAGE = "webchat";
    //全球购主页
    public static final String GLOBAL_MAIN_PAGE = "global_main";
    //全球购列表页
    public static final String GLOBAL_LIST_PAGE = "global_list";
    //二维码页面
    public static final String QRCODE_PAGE = "qrcode";
    //学园地址字段
    public static final String COLLEGE_PAGE = "college";
    //帮助中心协议
    public static final String PROTOCOL_HELP_CENTER_PAGE = "protocol/help-center";
    //学园推荐页面
    public static final String COLLEGE_RECOMMEND_PAGE = "college/recommend";
    //我的收益
    public static final String MY_EARNINGS_PAGE = "my-earnings";
    //团队列表
    public static final String MY_TEAM_MEMBER_LIST_PAGE ="my-team/member-list";
    //关于页面
    public static final String ABOUT_PAGE = "about";
    //提现页面
    public static final String WITHDRAW_PAGE = "withdraw";
    //代理提现页面
    public static final String WITHDRAW_AGENT_PAGE = "withdraw_agent";
    //提现成功页
    public static final String WITHDRAW_SUCCESS_PAGE = "withdraw_success";
    //我的tlp
    public static final String  TLP_PAGE = "tlp";
    //查收发票页面
    public static final String INVOICE_LIST_PAGE = "invoice_list";
    //申请发票
    public static final String ADD_INVOICE_PAGE = "add_invoice";
    //提现状态页
    public static final String WITHDRAW_STATUS_PAGE = "withdrawStatus";
    public static final String TIME_LIMITED_GOODS_DETAIL_PAGE = "time_limited_goods_detail";


    //手机校验页面地址
    public static final String PHONE_CHECK_PAGE="phone_check_page";

    public static final int PHONE_CHECK_TYPE_ONE = 1;
    public static final int PHONE_CHECK_TYPE_TWO = 2;


    //私密性功能页
    public static final String PRIVATE_FUNCTION_PAGE = "private_function";

    //公告二
    public static final String NOTICE_PAGE = "notice";

    //创建推荐商品 代理商品
    public static final String MY_RECOMMEND_CREATE_PAGE = "my_recommend_create";
    //创建者用户信息
    public static final String CREATOR_USER_INFO_PAGE = "creater_user_info";
    //设置备注
    public static final String SET_REMARK_PAGE = "set_remark";
    //我的学徒
    public static final String MY_TEATHER_PAGE = "my_teather";
    public static final String TO_MAKER_PAGE = "toMaker";
    //店铺订单
    public static final String STORE_ORDER_PAGE = "store_order";

    //设置支付密码
    public static final String PAY_PWD_SET_PAGE = "pay_pwd_set";

    //身份核实页面
    public static final String IDENTITY_AUTHENTICATION_PAGE="identity_authentication";
    public static final String GLOBALGO_AUTHENTICATION_PAGE="globalgo_authentication";

    //账户认证页面
    public static final String ACCOUNT_AUTHENTICATION_PAGE = "account_authentication";

    //账户安全认证页面
    public static final String ACCOUNT_SAFE_AUTHENTICATION_PAGE = "account_safe_authentication";

    //设置支付密码
    public static final String SETTING_PAY_PWD_PAGE = "setting_pay_pwd";

    public static final String ROUTE_CODE_201 = "201";

    public static final String ROUTE_CODE_209 = "209";
    public static final String ROUTE_CODE_205 ="205";

    public static final String ROUTE_CODE_202 ="202";
    public static final String ROUTE_CODE_203 ="203";
    public static final String ROUTE_CODE_204 ="204";


    public static final String WELCOME_PAGE = "welcome";
    /**
     * 申请代理认证
     */
    public static final String AGENT_AUTH_PAGE = "agent_auth";
    public static final String AGENT_UPLOAD_PAGE = "agent_upload";
    /**
     * 聊天页面
     */
    public static final String IM_CHAT_PAGE = "im_chat";

    /**
     * 消息中心频道
     */
    public static final String MESSAGE_CENTER_CHANNEL_PAGE = "message_center_channel";
    public static final String MESSAGE_CHANNEL_ID_PARAM = "messageChannelId";
    public static final String MESSAGE_CHANNEL_NAME_PARAM = "messageChannelName";
    public static final String HAS_UNREAD_MSG_PARAM = "hasUnreadMsg";

    public static final String SHARE_PAGE = "share";
    //升级
    public static final String UPGRADE_PAGE = "upgrade";
    //登录页
    public static final String LOGIN_PAGE = "login";
    /**
     * 确认订单
     *
     */
    public static final String ORDER_CONFIRM_PAGE = "order_confirm";
    //设置页地址
    public static final String SETTING_PAGE = "setting";
    //我的订单
    public static final String MY_ORDER_PAGE = "my_order";
    //账户管理页
    public static final String ACCOUNT_MANAGER_PAGE = "account_manager";
    //关于我们页地址
    public static final String ABOUT_US_PAGE = "about_us";

    public static final String GROUP_PAGE = "group";

    /**
     * 问题列表
     */
    public static final String AFTER_SALES_PROGRESS_PAGE = "after_sales_progress";
    /**
     * 公共地址
     */
    public static final String COMMON_PAGE = "common";
    /**
     * 消息中心
     */
    public static final String MESSAGE_CENTER_PAGE = "message_center";

    /**
     * 大图
     */
    public static final String BIG_IMAGES_PAGE = "big_images";
    /**
     * 问题详情
     */
    public static final String AFTER_SALES_DETAIL_PAGE = "after_sales_detail";
    /*
     * 快递问题
     */
    public static final String AFTER_SALES_EXPRESSAGE_PAGE = "after_sales_expressage";
    /*
     * 快递选择
     */
    public static final String AFTER_SALES_EXPRESSAGE_COMPANY_PAGE = "after_sales_expressage_company";
    /**
     * 快递详情
     */
    public static final String AFTER_SALES_EXPRESSAGE_DETAIL_PAGE = "after_sales_expressage_detail";

    /**
     * Jalvolor/channel  频道页面
     */
    public static final String CHANNEL_PAGE = "channel";
    /**
     * Jalvolor/search  搜索页面
     */
    public static final String SEARCH_PAGE = "search";
    /**
     * Jalvolor/web?url=...  跳转内置WebView
     */
    public static final String WEB_PAGE = "web";

    //客服
    public static final String CUSTOM_SERVICE_PAGE = "customService";
    //购物车
    public static final String SHOP_CART_PAGE = "shop_cart";
    //收银台(支付总页面)
    public static final String CASHIER_DESK_PAGE = "cashier_desk";
    //支付成功页面
    public static final String PAY_SUCCESS_PAGE ="pay_success";

    //发票中心
    public static final String INVOICE_PAGE ="invoice";
    //发票使用须知
    public static final String INVOICE_NOTICE_PAGE ="invoice_notice";

    /**
     * Opens through the given context. A web link is appended after "url=" as it is, without
     * encoding, so its own query and fragment travel along with it. For other routes,
     * String.replace treats both "#" and "$$" as literal text, so "goods#top" becomes
     * "goods$$top". route must not be null.
     */
    public static void openRoute(Context context, String route){
        // Only these two prefixes count as web links here, whereas openRouteWithQuery also treats
        // a leading "/" as one.
        if(route.startsWith("http://")||route.startsWith("https://")){

            // A raw "#" would end the path or query of the wrapping link: web links keep it, as
            // WebActivity takes the address from the raw link (all after "url="); app routes use
            // "$$", and the receiving side must undo that marker.
            Routers.open(context, "jalvolor://" + "web?" +"url="+route);

        }else{
            if(route.contains("#")){
                route = route.replace("#","$$");
            }
            Routers.open(context , "jalvolor://"+route);
        }

    }

    /**
     * Same dispatch as openRoute, but it opens through UserManager.getContext() and logs web links
     * through DataLog, which prints only while DataLog.enabled is set.
     */
    public static void openPage(String route){
        if(route.startsWith("http://")||route.startsWith("https://")){
            DataLog.log("跳转H5链接 ："+route);
            Routers.open(UserManager.getContext(), "jalvolor://" + "web?" +"url="+route);
        }else {
            if(route.contains("#")){
                route = route.replace("#","$$");
            }
            Routers.open(UserManager.getContext(), "jalvolor://" +route );
        }
    }


    /**
     * Passes route and callback to Routers unchanged, with no web-link check and no "#"
     * replacement, unlike openRoute.
     */
    public static void openRouteWithCallback(Context context,String route, RouterCallback routerCallback) {
        Routers.open(context, "jalvolor://" +route ,routerCallback);
    }

    /**
     * A null map adds nothing, so the route opens bare. For example, route "store" with a map
     * holding id=5 opens the scheme followed by store?id=5.
     */
    public static void openRouteWithParams(Context context, String route, Map<String, ?> paramsMap){
        Routers.open(context, "jalvolor://" + route +buildQueryFromMap(paramsMap)  );
    }

    public static void openRouteWithQuery(String route,String query){
        if (TextUtils.isEmpty(query)){
            Routers.open(UserManager.getContext(), "jalvolor://" +route);
            return;
        }
        if(query.startsWith("http://")||query.startsWith("/")||query.startsWith("https://")) {
            DataLog.log("跳转至h5:链接="+query);
            Routers.open(UserManager.getContext(), "jalvolor://web?" + "url=" +query);
        }else{
            if(!query.startsWith("?")) query = "?" +query;
            Routers.open(UserManager.getContext(), "jalvolor://" +route+query);
        }
    }




    /**
     * Same as openRouteWithParams, but it uses UserManager.getContext() as the context.
     */
    public static void openRouteWithMapParams(String route, Map<String, ?> paramsMap){
        Routers.open(UserManager.getContext(), "jalvolor://" + route +buildQueryFromMap(paramsMap)  );
    }
    /**
     * A null object adds nothing, so the route opens bare.
     */
    public static void openRouteWithJson(String route, JSONObject request){
        Routers.open(UserManager.getContext(), "jalvolor://" + route +buildQueryFromJson(request) );
    }

    /**
     * Writes "?", then key=value plus "&" for each key in the order keys() returns them, and
     * finally strips the last "&". Values come from optString, so numbers turn into text:
     * {"a":1,"b":"x"} gives "?a=1&b=x". An empty object yields just "?". Nothing is URL-encoded.
     */
    private static String buildQueryFromJson(JSONObject request) {
        if (request==null) return "";
        Iterator<String> keys;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        keys = request.keys();
        while (keys.hasNext()){
            String key = keys.next();
            stringBuffer.append(key+"="+String.valueOf(request.optString(key)));
            stringBuffer.append("&");
        }
        String query = stringBuffer.toString();
        if (query.endsWith("&")){
            return query.substring(0,query.length()-1);
        }
        return query;
    }

    /**
     * context is cast to Activity, so it must be one; any other Context throws ClassCastException
     * here.
     */
    public static void openRouteForResult(Context context ,String route, Map<String, ?> paramsMap, int requestCode){
        Routers.openForResult((Activity) context,"jalvolor://" + route +buildQueryFromMap(paramsMap),requestCode);
    }

    /**
     * Same layout as buildQueryFromJson, walking the map's entries in iteration order, with a null
     * value written as empty. A map iterating id=5 then name=null gives "?id=5&name=", and an
     * empty map gives "?". Keys and values go in as they are, without URL encoding.
     */
    public static String buildQueryFromMap(Map<String, ?> paramsMap) {
        if (paramsMap==null) return "";
        Iterator<? extends Map.Entry<String, ?>> it;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        it = paramsMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, ?> entry =  it.next();
            stringBuffer.append(entry.getKey());
            stringBuffer.append("=");
            stringBuffer.append(entry.getValue()==null?"":entry.getValue());
            stringBuffer.append("&");

        }
        String query = stringBuffer.toString();
        if (query.endsWith("&")){
            return query.substring(0,query.length()-1);
        }
        return query;
    }




}
