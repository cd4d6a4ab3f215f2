/*
 * Holds the home-page response as floors (DatasBean), each with elements and their related content
 * entries, and flattens it into a JSON array of layout modules for the home view.
 * parseHomeDataForJSON walks the floors and their elements in list order and picks a module shape
 * from each floor's moduleType. It fills each module's item list by passing a shared items array
 * to either the floor's or the element's setElementJSONArray. For goods, hot-goods and group
 * floors it also appends header and footer modules directly around the content module, so the
 * output keeps the input order with these extras inserted. Floors are read in the order of the
 * datas list; DatasBean only supplies a comparator by sortNo, and this code does not sort with it.
 */
package com.jalvolor.optimize.bean;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.jalvolor.optimize.home.data.DataConstants;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;
import com.jalvolor.taipulibrary.util.DataLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response whose payload datas is the floor list. The module type codes below are matched against
 * DatasBean.moduleType; datas and timestamp are inherited from ApiResponse.
 */
public class HomeBean extends ApiResponse<ArrayList<HomeBean.DatasBean>> implements Marker {

    // 模块类型常量
    public static final String TYPE_BANNER = "101"; // 顶部轮播图
    public static final String TYPE_MEMBER = "102"; // C端成为会员广告
    public static final String TYPE_GROUP = "103"; // 优选拼团
    public static final String TYPE_CHANNEL = "104"; // 频道
    public static final String TYPE_HOTGOODS = "105"; // 热门商品
    public static final String TYPE_GOODS = "106"; // 特惠商品
    public static final String TYPE_NOTICE = "107"; // 公告
    public static final String TYPE_NAVIGATION = "108"; // 导航

    /**
     * 主页数据转为json格式
     */
    public JSONArray parseHomeDataForJSON() {
        // Result array. Every module is appended here in traversal order, and it is returned even
        // when conversion stops on an exception, holding whatever was appended before the failure.
        JSONArray jsonArray = new JSONArray();
        try {
            if (datas != null) {
                JSONObject jsonObject, jsonPartObject;
                JSONArray jsonArrayItems;
                // Item view type passed on to setElementJSONArray. Each branch that fills items
                // sets it before the shared tail uses it.
                int itemType = 0;
                // 优选拼团模块标识，false表示已经有名为“优选拼团”的头部了
                boolean groupMarkFlag = true;
                // 遍历主页楼层
                for (DatasBean data : datas) {
                    // Floors without elements contribute nothing to the output.
                    if (data.elementDatas != null) {
                        // 遍历楼层下的元素
                        for (int i = 0; i < data.elementDatas.size(); i++) {
                            DatasBean.ElementDatasBean elementData = data.elementDatas.get(i);
                            // An element with null or empty related content ends this floor: the
                            // else branch breaks, so later elements of the same floor are skipped.
                            if (elementData.relateElementDatas != null
                                    && elementData.relateElementDatas.size() > 0) {
                                // Reset for each element so the shared tail below (style, items,
                                // append) only acts on objects the current branch built. A floor
                                // type that matches no constant leaves all three null and adds
                                // nothing.
                                jsonObject = null;
                                jsonArrayItems = null;
                                jsonPartObject = null;
                                // Only the group branch replaces this empty value; it tells the
                                // floor-level setElementJSONArray which element's entries to
                                // convert.
                                String moduleId = "";
                                if (TYPE_BANNER.equals(data.moduleType)) {
                                    // 转换顶部banner
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonPartObject = new JSONObject();
                                    // The banner module uses a fixed id and banner style; its
                                    // items are the element's related entries, filled by the
                                    // shared tail.
                                    jsonObject.put("id", "顶部轮播图");
                                    jsonObject.put("type", DataConstants.BANNERMODULE);
                                    // Indicator images point at local drawable resources inside
                                    // the app package.
                                    jsonPartObject.put("indicatorImg1", "android.resource://com.jalvolor.optimize/drawable/oval_grey");
                                    jsonPartObject.put("indicatorImg2", "android.resource://com.jalvolor.optimize/drawable/oval_white");
                                    jsonPartObject.put("indicatorGravity", "center");
                                    jsonPartObject.put("indicatorPosition", "inside");
                                    jsonPartObject.put("infinite", "true");
                                    jsonPartObject.put("indicatorGap", 10);
                                    jsonPartObject.put("indicatorMargin", 16);
                                    // 图片是1张的时候轮播停掉
                                    if (elementData.relateElementDatas != null
                                            && elementData.relateElementDatas.size() == 1) {
                                        // With exactly one image, autoScroll 0 stops rotation; any
                                        // other count, for example two images, gets 3000.
                                        jsonPartObject.put("autoScroll", 0);
                                    } else {
                                        jsonPartObject.put("autoScroll", 3000);
                                    }
                                    jsonPartObject.put("hGap", 0);
                                    jsonPartObject.put("pageRatio", 1);
                                    jsonPartObject.put("bgColor", "#ffffff");
                                    itemType = DataConstants.BANNERVIEW;
                                } else if (TYPE_MEMBER.equals(data.moduleType)) {
                                    // 转换C端成为会员广告
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonPartObject = new JSONObject();
                                    jsonObject.put("id", "C端成为会员广告");
                                    jsonObject.put("type", DataConstants.CUSTOMMODULE);
                                    itemType = DataConstants.C_BANNERVIEW;
                                    // The member ad carries no style object, so the shared tail
                                    // skips the style key but still fills items.
                                    jsonPartObject = null;
                                } else if (TYPE_CHANNEL.equals(data.moduleType)) {
                                    // 转换频道
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonPartObject = new JSONObject();
                                    jsonObject.put("type", DataConstants.LISTMODULE);
                                    jsonObject.put("id", "频道页");
                                    // Exactly five related entries give a five-column row; any
                                    // other count, such as 4 or 8, gets four columns.
                                    if (elementData != null
                                            && elementData.relateElementDatas != null
                                            && elementData.relateElementDatas.size() == 5) {
                                        jsonPartObject.put("column", "5");
                                    } else {
                                        jsonPartObject.put("column", "4");
                                    }
                                    itemType = DataConstants.SINGLEIMAGEVIEW;
                                } else if (TYPE_NOTICE.equals(data.moduleType)) {
                                    // 转换公告
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonPartObject = new JSONObject();
                                    jsonObject.put("type", DataConstants.CUSTOMMODULE);
                                    jsonObject.put("id", "公告");
                                    itemType = DataConstants.NOTICEVIEW;
                                    // The notice module puts the whole related list into one item
                                    // as its bean and sets items here. Nulling jsonArrayItems
                                    // below keeps the shared tail from calling setElementJSONArray
                                    // and overwriting items. jsonPartObject stays set, so the same
                                    // object is also written as the module's style.
                                    jsonPartObject.put("bean", elementData.relateElementDatas);
                                    jsonPartObject.put("type", itemType);
                                    jsonArrayItems.put(jsonPartObject);
                                    jsonObject.put("items", jsonArrayItems);
                                    jsonArrayItems = null;
                                } else if (TYPE_HOTGOODS.equals(data.moduleType)
                                        || TYPE_GOODS.equals(data.moduleType)) {
                                    // 转换热门提示、特惠商品
                                    // 保存头部信息
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonPartObject = new JSONObject();
                                    jsonPartObject.put("type", DataConstants.HOMEITEMTITLEVIEW);
                                    // The header icon comes from the first entry only when its
                                    // contentCategory is "1"; without it the header has no icon.
                                    if("1".equals(elementData.relateElementDatas.get(0).contentCategory)){
                                        jsonPartObject.put("moduleIcon", elementData.relateElementDatas
                                                .get(0).imgUrl);
                                    }
                                    jsonPartObject.put("moduleName", data.moduleName);
                                    // The link target is built from the floor's navCatId, e.g. 12
                                    // gives "navCatId=12".
                                    jsonPartObject.put("toUrl", "navCatId="+data.navCatId);
                                    jsonPartObject.put("businessId", "202");
                                    // The hot-goods header is tagged with moduleType and gets no
                                    // id. The special-goods header instead gets an id made of the
                                    // floor name plus "头部".
                                    if (TYPE_HOTGOODS.equals(data.moduleType)) {
                                        jsonObject.put("moduleType", data.moduleType);
                                        jsonPartObject.put("moduleType", data.moduleType);
                                    } else {
                                        jsonObject.put("id", data.moduleName + "头部");
                                        jsonPartObject.put("id", data.moduleName + "头部");
                                    }
                                    jsonArrayItems.put(jsonPartObject);
                                    // 准备内容
                                    jsonPartObject = null;
                                    // 转换商品
                                    jsonObject.put("type", DataConstants.CUSTOMMODULE);
                                    jsonObject.put("items", jsonArrayItems);
                                    // The header is appended before the grid built next, so it
                                    // comes first in the output.
                                    jsonArray.put(jsonObject);
                                    // 转换热门提示、特惠商品
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonPartObject = new JSONObject();
                                    JSONArray padding;
                                    if (TYPE_HOTGOODS.equals(data.moduleType)) {
                                        jsonObject.put("id", "热门商品");
                                    } else {
                                        jsonObject.put("id", data.moduleName);
                                    }
                                    jsonObject.put("type", DataConstants.GRIDMODULE);
                                    jsonPartObject.put("column", "2");
                                    jsonPartObject.put("hGap", "10");
                                    jsonPartObject.put("vGap", "10");
                                    // Four padding values, passed as strings in this fixed order.
                                    padding = new JSONArray();
                                    padding.put("0");
                                    padding.put("14");
                                    padding.put("15");
                                    padding.put("14");
                                    jsonPartObject.put("padding", padding);
                                    itemType = DataConstants.HOMEITEMTEMPLATEVIEW;
                                } else if (TYPE_GROUP.equals(data.moduleType)) {
                                    // 转换优选拼团
                                    if (elementData.relateElementDatas != null
                                            && elementData.relateElementDatas.size() >= 1){
                                        // 保存头部信息
                                        jsonObject = new JSONObject();
                                        jsonArrayItems = new JSONArray();
                                        jsonPartObject = new JSONObject();
                                        jsonPartObject.put("type", DataConstants.HOMEITEMTITLEVIEW);
                                        jsonPartObject.put("moduleIcon",
                                                elementData.relateElementDatas.get(0).imgUrl);
                                        // groupMarkFlag is declared outside both loops, so only
                                        // the first group element on the whole page gets the fixed
                                        // title. Later group elements, even on other floors, use
                                        // their own elementName.
                                        if (groupMarkFlag) {
                                            jsonPartObject.put("moduleName", "优选拼团");
                                            groupMarkFlag = false;
                                        } else {
                                            jsonPartObject.put("moduleName", elementData.elementName);
                                        }
                                        // 优选拼团抢购活动填加时间戳
                                        if("1".equals(elementData.relateElementDatas.get(0).contentCategory)){
                                            @SuppressLint("SimpleDateFormat")
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            // A missing time throws ParseException. The outer
                                            // catch then ends the whole conversion, and only the
                                            // modules appended so far are returned.
                                            if (elementData.relateElementDatas.get(0).timeEnd == null
                                                    || HomeBean.this.timestamp == null) {
                                                throw new ParseException("null time value", 0);
                                            }
                                            Date dateEnd = simpleDateFormat.parse(elementData.relateElementDatas.get(0).timeEnd);
                                            Date timestamp = simpleDateFormat.parse(HomeBean.this.timestamp);
                                            jsonPartObject.put("content", dateEnd.getTime() - timestamp.getTime());
                                            jsonPartObject.put("toUrl", elementData.relateElementDatas.get(0).toUrl);
                                            jsonPartObject.put("businessId", elementData.relateElementDatas.get(0).businessId);
                                        }
                                        jsonArrayItems.put(jsonPartObject);
                                        jsonObject.put("id", data.moduleName + "头部");
                                        jsonObject.put("type", DataConstants.CUSTOMMODULE);
                                        jsonObject.put("items", jsonArrayItems);
                                        // The group header is appended before the list module, so
                                        // it comes first in the output.
                                        jsonArray.put(jsonObject);
                                        // 记录活动id
                                        moduleId = elementData.elementId;
                                        // 转换优选拼团list
                                        jsonObject = new JSONObject();
                                        jsonArrayItems = new JSONArray();
                                        jsonPartObject = new JSONObject();
                                        // 设置属性
                                        jsonObject.put("id", "活动页");
                                        jsonObject.put("type", DataConstants.GRIDMODULE);
                                        jsonPartObject.put("column", "1");
                                    } else {
                                        break;
                                    }
                                } else if (TYPE_NAVIGATION.equals(data.moduleType)) {
                                    // 导航转换
                                    jsonObject = new JSONObject();
                                    jsonArrayItems = new JSONArray();
                                    jsonObject.put("type", DataConstants.CUSTOMMODULE);
                                    // The navigation module takes its id from the floor's moduleId
                                    // and also carries the floor's type and name.
                                    jsonObject.put("id", data.moduleId);
                                    jsonObject.put("moduleType", data.moduleType);
                                    jsonObject.put("name",data.moduleName);
                                    itemType = DataConstants.NAVIGATION;
                                }
                                // Shared tail for every branch: attach the style if one was built,
                                // fill the items, then append the module.
                                if (jsonPartObject != null) {
                                    jsonObject.put("style", jsonPartObject);
                                }
                                if (jsonArrayItems != null) {
                                    // Group and navigation items are built from the whole floor:
                                    // navigation converts all its elements, and group looks one up
                                    // by moduleId. Other types convert only the current element.
                                    if (TYPE_GROUP.equals(data.moduleType) || TYPE_NAVIGATION.equals(data.moduleType)) {
                                        // 设置数据，使用moduleId
                                        data.setElementJSONArray(jsonArrayItems, itemType, moduleId);
                                    } else {
                                        // 设置数据
                                        elementData.setElementJSONArray(jsonArrayItems, itemType);
                                    }
                                    // items is set after filling, so it holds the same array the
                                    // setter just added to.
                                    jsonObject.put("items", jsonArrayItems);
                                }
                                if (jsonObject != null) {
                                    jsonArray.put(jsonObject);
                                    // 导航楼层只生成一个模块
                                    if (TYPE_NAVIGATION.equals(data.moduleType)) {
                                        break;
                                    }
                                    // 添加更多提示
                                    if (TYPE_HOTGOODS.equals(data.moduleType)) {
                                        jsonObject = new JSONObject();
                                        jsonArrayItems = new JSONArray();
                                        jsonPartObject = new JSONObject();
                                        jsonPartObject.put("type", DataConstants.LINEBGVIEW);
                                        jsonPartObject.put("id", "更多提示");
                                        jsonPartObject.put("hasNextPage", elementData.hasNextPage);
                                        jsonArrayItems.put(jsonPartObject);
                                        jsonObject.put("id", "更多提示");
                                        jsonObject.put("type", DataConstants.CUSTOMMODULE);
                                        jsonObject.put("items", jsonArrayItems);
                                        jsonArray.put(jsonObject);
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            //检测数据是否正常
            DataLog.log(jsonArray.toString());
        } catch (JSONException e) {
            // A JSON or date-parse error only prints a stack trace, and the partly built array is
            // still returned.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }


    /**
     * 楼层bean
     */
    public static class DatasBean implements Comparable<DatasBean>{

        // 根据sortNo（楼层顺序）升序排列
        @Override
        public int compareTo(@NonNull HomeBean.DatasBean o) {
            // Subtracting gives ascending order by sortNo; for example, 3 against 5 yields -2, so
            // the first floor sorts earlier.
            return sortNo - o.sortNo;
        }

        /**
         * Used as the id of navigation modules.
         */
        public String moduleId;
        public String moduleName;
        public String moduleIcon;
        public String showflag;
        public String moduleType;
        public int sortNo;
        public String status;
        public String requirelogin;
        /**
         * Put into the goods header link as "navCatId=" followed by this value.
         */
        public long navCatId;
        public List<ElementDatasBean> elementDatas;

        /** 为导航、优选拼团设置数据 */
        public void setElementJSONArray(JSONArray jsonArrayItems, int itemType, String moduleId)
                throws JSONException {
            // Acts only for group floors or the navigation item type; any other call adds no
            // items.
            if (TYPE_GROUP.equals(moduleType) || itemType == DataConstants.NAVIGATION) {
                if (elementDatas != null && elementDatas.size() != 0) {
                    if (itemType == DataConstants.NAVIGATION) {
                        // 转换导航内容
                        for (ElementDatasBean elementData : elementDatas) {
                            // Each element with related entries yields one navigation item whose
                            // navigationList holds copies carrying only categoryName and navCatId.
                            // A new object is created for each entry, but only the last one
                            // receives the list and is added. Elements without entries add
                            // nothing.
                            JSONObject jsonPartObject = null;
                            ArrayList<ElementDatasBean.RelateElementDatasBean> navigationList = null;
                            if (elementData.relateElementDatas != null &&
                                    elementData.relateElementDatas.size() > 0) {
                                navigationList = new ArrayList<>();
                                for (ElementDatasBean.RelateElementDatasBean relateElementDataBean :
                                        elementData.relateElementDatas) {
                                    jsonPartObject = new JSONObject();
                                    ElementDatasBean.RelateElementDatasBean navigationBean = new ElementDatasBean.RelateElementDatasBean();
                                    navigationBean.categoryName = relateElementDataBean.categoryName;
                                    navigationBean.navCatId = relateElementDataBean.navCatId;
                                    navigationList.add(navigationBean);
                                }
                                jsonPartObject.put("navigationList", navigationList);
                                jsonPartObject.put("type", DataConstants.NAVIGATION);
                                jsonArrayItems.put(jsonPartObject);
                            }
                        }
                    } else {
                        // 转换优选拼团内容
                        for (ElementDatasBean elementData : elementDatas) {
                            // 找到对应的活动id
                            if (moduleId.equals(elementData.elementId)) {
                                JSONObject jsonPartObject = null;
                                ElementDatasBean activityList = null;
                                if (elementData.relateElementDatas != null
                                        && elementData.relateElementDatas.size() > 0){
                                    for (ElementDatasBean.RelateElementDatasBean relateElementDataBean :
                                            elementData.relateElementDatas) {
                                        // Category "1" entries become the activity image item, and
                                        // when there are several the last one wins. All other
                                        // entries are collected as goods in activityList.
                                        if ("1".equals(relateElementDataBean.contentCategory)) {
                                            jsonPartObject = new JSONObject();
                                            jsonPartObject.put("img_url", relateElementDataBean.imgUrl);
                                            jsonPartObject.put("toUrl", relateElementDataBean.toUrl);
                                            jsonPartObject.put("businessId", relateElementDataBean.businessId);
                                        } else {
                                            if (activityList == null) {
                                                activityList = new ElementDatasBean();
                                                activityList.relateElementDatas =
                                                        new ArrayList<>();
                                            }
                                            activityList.relateElementDatas.add(relateElementDataBean);
                                        }
                                    }
                                }
                                // No item is added unless some category "1" entry exists, even
                                // when goods were collected.
                                if (jsonPartObject != null) {
                                    jsonPartObject.put("type", DataConstants.ACTIVITYVIEW);
                                    // 设置列表中的商品数据,如果列表为空，需要解析图片区域
                                    if (activityList == null) {
                                        activityList = new ElementDatasBean();
                                    } else {
                                        ElementDatasBean.RelateElementDatasBean relateElementDatasBean  = new ElementDatasBean.RelateElementDatasBean();
                                        relateElementDatasBean.adType = "show_more";
                                        relateElementDatasBean.toUrl = elementData.relateElementDatas.get(0).toUrl;
                                        relateElementDatasBean.businessId = elementData.relateElementDatas.get(0).businessId;
                                        activityList.relateElementDatas.add(relateElementDatasBean);
                                    }
                                    // good_list holds the bean object itself, not a converted JSON
                                    // form.
                                    jsonPartObject.put("good_list", activityList);
                                    jsonArrayItems.put(jsonPartObject);
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        }

        /**
         * One element of a floor: relateElementDatas holds its content entries, and hasNextPage
         * feeds the hot-goods footer.
         */
        public static class ElementDatasBean {

            public String elementId;
            public String elementName;
            public String vesselId;
            public String vesselType;
            public String showFlag;
            public String status;
            public int totalCount;
            public int curPageNo;
            public int totalPageNum;
            public boolean haxPrePage;
            public boolean hasNextPage;
            public List<RelateElementDatasBean> relateElementDatas;

            /** 为当前项设置数据 */
            public void setElementJSONArray(JSONArray jsonArrayItems, int itemType)
                    throws JSONException {
                // Null or empty related content adds no items.
                if (relateElementDatas != null && relateElementDatas.size() != 0) {
                    JSONObject jsonPartObject;
                    for (RelateElementDatasBean elementData : relateElementDatas) {
                        // 热销的items不全面转换，需选择图片链接类型
                        if (itemType == 1009 ||
                                itemType == 1 ||
                                itemType == 199 ||
                                "2".equals(elementData.contentCategory)) {
                            jsonPartObject = new JSONObject();
                            jsonPartObject.put("bean", elementData);
                            jsonPartObject.put("type", itemType);
                            jsonArrayItems.put(jsonPartObject);
                        }
                    }
                } else {
                    return;
                }
            }

            /**
             * Flat record for one related content entry. Fields for goods, activities, brand
             * listings and notices share this one class.
             */
            public static class RelateElementDatasBean {
                public String contentCategory;
                public String imgUrl;
                public String imgSize;
                public String toUrl;
                public String businessId;
                public String sortNo;
                public String timeBegin;
                public String timeEnd;
                public String requirelogin;
                public String adType;
                public String toParam;
                //品牌街is_using品牌名
                public String realName;
                public String name;
                public String skuCode;
                public String skuId;

                //特惠商品价格
                public String price;
                public String saleCommissionAmount;
                //特惠商品划线价
                public String marketPrice;

                //活动相关
                public long stockAvailable;
                public String successUserLimit;
                public String activityId;
                public String canSale;
                public String isCrossBorder;
                public ActivityInfoVo activityInfoVo;
                //品牌街返回字段
                public String realOwnCommission;
                public String realPrice;
                public String realPromoteCommission;
                public String categoryName;
                public String activityName;
                public String activityItemPrice;
                public String salesCommission;
                public String realSaleCommission;
                public long saleStock;
                public long availableStockNum;
                public String navCatId;
                public String canShow;
                public int hasRealStock;
                //公告
                public String announcementId;
                public String announcementTitle;

                public static class ActivityInfoVo {
                    //返回码	类型	说明	备注
                    //canUseCoupon	N	Integer	商品可使用优惠券(0:不能用，1:可用)	下单后校验是否支持优惠券；用于展示UI图标
                    //activityId	Y	String	活动ID
                    //hasActivityStock	Y	Integer	有活动库存标识 0：无库存 1：有库存
                    //skuCode	Y	String	单品编号
                    //saleCommissionAmount	Y	String	销售分润金额
                    //activityType	N	Integer	活动类型
                    //ownCommissionAmount	Y	String	拥有者分润金额
                    //promoteCommissionAmount	Y	String	推荐者分润金额
                    //successUserLimit	N	Integer	赠送优惠券
                    //activityTagPic	Y	String	活动的显示图标
                    //activityPrice	Y	String	活动价

                    public String activityId;
                    public String skuCode;
                    public String saleCommissionAmount;
                    public String ownCommissionAmount;
                    public String promoteCommissionAmount;
                    public String activityPrice;
                    public String activityTagPic;
                    public int hasActivityStock;
                    public int activityType;
                    public int canUseCoupon;
                    public int successUserLimit;

                }
            }
        }
    }
}
