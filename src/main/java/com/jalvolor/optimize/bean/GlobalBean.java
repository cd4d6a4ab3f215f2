/*
 * Holds the home-page module list returned by the API and turns it into a JSON array of layout
 * sections for the home screen. parseHomeDataForJSON walks each module in datas and each element
 * of that module, and picks a section kind from the module's moduleType code. For goods and
 * hot-goods modules it first emits a title section and then a grid section. Items come from one of
 * two setElementJSONArray methods: the element-level one fills banner and goods content, and the
 * module-level one, given a one-element module, fills navigation and hot content. Every item's
 * type field holds one of the TYPE_ values. Entries with contentCategory 1 are kept out of goods
 * and hot-content items, and a goods module can use its first such entry for its title instead.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.optimize.home.data.DataConstants;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The datas list inherited from ApiResponse is the module list that parseHomeDataForJSON reads, in
 * order.
 */
public class GlobalBean extends ApiResponse<ArrayList<GlobalBean.DatasBean>> implements Marker {

    /**
     * Module type codes, compared as strings against DatasBean.moduleType in parseHomeDataForJSON.
     * A module matching none of these four codes produces no section at all.
     */
    public static final String CODE_BANNER = "109";// 无限轮播 banner
    public static final String CODE_HOTGOODS = "110";
    public static final String CODE_NAVIGATION = "111";
    public static final String CODE_GOODS = "112";

    /**
     * 轮播图
     */
    public static int TYPE_BANNERVIEW = 1;
    /**
     * 标题
     */
    public static int TYPE_TITLE = 1006;
    /**
     * 内容
     */
    public static int TYPE_CONTENT = 1007;
    /**
     * 热门内容
     */
    public static int TYPE_HOTCONTENT = 1008;

    /**
     * 导航
     */
    public static int TYPE_NAVIGATION = 1010;

    /**
     * One home-page module. Its moduleType code selects how parseHomeDataForJSON lays it out, and
     * elementDatas holds the elements whose related entries become section items.
     */
    public static class DatasBean {

        public int moduleId;
        public String moduleName;
        public String moduleIcon;
        public int navCatId;
        public int sortNo;
        /**
         * parseHomeDataForJSON does not filter on status, showflag or requirelogin, so a module is
         * laid out whatever these hold.
         */
        public int status;
        public int showflag;
        public int requirelogin;
        /**
         * Compared with the CODE_ constants after an empty string is appended. A null value
         * therefore becomes the text null, matches no code and does not throw.
         */
        public String moduleType;

        /**
         * Appends one item per qualifying element of elementDatas to jsonArray, but only for the
         * navigation and hot-content types; any other type adds nothing. parseHomeDataForJSON
         * calls it on a throwaway module holding a single element, so one call adds at most one
         * item. elementDatas must be non-null, because both branches iterate it without a check.
         */
        public void setElementJSONArray(JSONArray jsonArray, int type) throws JSONException {
            if (type == TYPE_NAVIGATION) {
                for (ElementDatasBean elementDatas : elementDatas) {
                    // navTemp is rebuilt for each element, so items never share entries across
                    // elements. Only categoryName and navCatId are copied into fresh beans, and no
                    // other field of the source entries reaches the item.
                    List<ElementDatasBean.RelateElementDatasBean> navTemp = new ArrayList<>();
                    // An element with a null or empty related list adds no navigation item. Unlike
                    // the other builders, this branch keeps entries of every contentCategory,
                    // including 1.
                    if (elementDatas.relateElementDatas != null && elementDatas.relateElementDatas.size() > 0) {
                        for (ElementDatasBean.RelateElementDatasBean bean : elementDatas.relateElementDatas) {
                            ElementDatasBean.RelateElementDatasBean temp = new ElementDatasBean.RelateElementDatasBean();
                            temp.categoryName = bean.categoryName;
                            temp.navCatId = bean.navCatId;
                            navTemp.add(temp);
                        }
                        // Example: an element with three related entries yields one item whose
                        // navigationList holds three copied beans and whose type is
                        // TYPE_NAVIGATION.
                        JSONObject object = new JSONObject();
                        object.put("navigationList", navTemp);
                        object.put("type", type);
                        jsonArray.put(object);
                    }
                }

            } else if (type == TYPE_HOTCONTENT) {
                // Each element with a non-empty related list becomes a single item that carries
                // all of its selected entries together, rather than one item per entry.
                for (ElementDatasBean elementDatas : elementDatas) {
                    if (elementDatas.relateElementDatas != null && elementDatas.relateElementDatas.size() > 0) {
                        // temp stays null until the first entry whose contentCategory is not 1, so
                        // it is created only when there is at least one goods entry to hold.
                        ElementDatasBean temp = null;
                        JSONObject object = new JSONObject();
                        for (ElementDatasBean.RelateElementDatasBean bean : elementDatas.relateElementDatas) {
                            // Appending an empty string turns the int into text, so this test is
                            // the same as contentCategory != 1. Example: entries with categories
                            // 1, 2 and 3 leave a goodsList holding the entries with categories 2
                            // and 3, in their original order.
                            if (!"1".equals(bean.getContentCategory() + "")) {
                                if (temp == null) {
                                    temp = new ElementDatasBean();
                                    temp.relateElementDatas = new ArrayList<>();
                                }
                                temp.relateElementDatas.add(bean);
                            }
                        }

                        // When every entry had category 1, temp is still null. In org.json,
                        // putting a null value removes the key, so that item holds only type.
                        object.put("goodsList", temp);
                        object.put("type", type);
                        jsonArray.put(object);
                    }
                }
            }
        }

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getModuleIcon() {
            return moduleIcon;
        }

        public void setModuleIcon(String moduleIcon) {
            this.moduleIcon = moduleIcon;
        }

        public int getNavCatId() {
            return navCatId;
        }

        public void setNavCatId(int navCatId) {
            this.navCatId = navCatId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getShowflag() {
            return showflag;
        }

        public void setShowflag(int showflag) {
            this.showflag = showflag;
        }

        public int getRequirelogin() {
            return requirelogin;
        }

        public void setRequirelogin(int requirelogin) {
            this.requirelogin = requirelogin;
        }

        public String getModuleType() {
            return moduleType;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public List<ElementDatasBean> getElementDatas() {
            return elementDatas;
        }

        public void setElementDatas(List<ElementDatasBean> elementDatas) {
            this.elementDatas = elementDatas;
        }

        /**
         * If this is null, parseHomeDataForJSON skips the whole module. If it is empty, the
         * element loop never runs and the module adds no sections.
         */
        public List<ElementDatasBean> elementDatas;

        /**
         * One element of a module. It carries paging values and the related entries that become
         * section items.
         */
        public static class ElementDatasBean {

            public int elementId;
            public String elementName;
            public int vesselType;
            public int vesselId;
            public int status;
            public int showFlag;
            /**
             * parseHomeDataForJSON does not read these paging values, which arrive as strings.
             */
            public String totalCount;
            public String curPageNo;
            public String pageSize;
            public String totalPageNum;
            public boolean hasNextPage;
            public boolean haxPrePage;
            /**
             * Each entry can become an item. For a goods module, parseHomeDataForJSON also reads
             * the first entry for the title when that entry's contentCategory is 1.
             */
            public List<RelateElementDatasBean> relateElementDatas;


            /**
             * Appends one item per kept related entry to jsonArray, pairing the entry under bean
             * with the given type. The caller uses it for banner and goods content. A null or
             * empty related list returns at once and adds nothing. Example: entries with
             * categories 1, 2 and 2 give three items for TYPE_BANNERVIEW but two for TYPE_CONTENT.
             */
            public void setElementJSONArray(JSONArray jsonArray, int type) throws JSONException {
                if (relateElementDatas == null || relateElementDatas.size() == 0) {
                    return;
                }
                for (RelateElementDatasBean beanTemp : relateElementDatas) {
                    // outside the banner, entries of content category 1 are skipped
                    if (type != TYPE_BANNERVIEW && beanTemp.contentCategory == 1) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("bean", beanTemp);
                    object.put("type", type);
                    jsonArray.put(object);
                }
            }

            public int getElementId() {
                return elementId;
            }

            public void setElementId(int elementId) {
                this.elementId = elementId;
            }

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public int getVesselType() {
                return vesselType;
            }

            public void setVesselType(int vesselType) {
                this.vesselType = vesselType;
            }

            public int getVesselId() {
                return vesselId;
            }

            public void setVesselId(int vesselId) {
                this.vesselId = vesselId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getShowFlag() {
                return showFlag;
            }

            public void setShowFlag(int showFlag) {
                this.showFlag = showFlag;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }

            public String getCurPageNo() {
                return curPageNo;
            }

            public void setCurPageNo(String curPageNo) {
                this.curPageNo = curPageNo;
            }

            public String getPageSize() {
                return pageSize;
            }

            public void setPageSize(String pageSize) {
                this.pageSize = pageSize;
            }

            public String getTotalPageNum() {
                return totalPageNum;
            }

            public void setTotalPageNum(String totalPageNum) {
                this.totalPageNum = totalPageNum;
            }

            public boolean isHasNextPage() {
                return hasNextPage;
            }

            public void setHasNextPage(boolean hasNextPage) {
                this.hasNextPage = hasNextPage;
            }

            public boolean isHaxPrePage() {
                return haxPrePage;
            }

            public void setHaxPrePage(boolean haxPrePage) {
                this.haxPrePage = haxPrePage;
            }

            public List<RelateElementDatasBean> getRelateElementDatas() {
                return relateElementDatas;
            }

            public void setRelateElementDatas(List<RelateElementDatasBean> relateElementDatas) {
                this.relateElementDatas = relateElementDatas;
            }

            /**
             * A single related entry. Which fields are used depends on the module: navigation
             * copies categoryName and navCatId, a goods title reads imgUrl, toUrl and businessId,
             * and banner, goods and hot-content items carry the whole entry.
             */
            public static class RelateElementDatasBean {

                public String imgSize;
                public int sortNo;
                public String timeBegin;
                public String timeEnd;
                public String compaignId;
                public String skuCode;
                public double price;
                public String canShow;
                public String canSale;
                public String saleStock;
                public String name;
                public double marketPrice;
                public String successUserLimit;
                public String salesCommission;

                /**
                 * Kept as a String here, unlike the int navCatId of DatasBean. Navigation items
                 * copy it unchanged.
                 */
                public String navCatId;
                public String categoryName;
                /**
                 * Value 1 is the only value the parsing checks. Such entries are dropped from
                 * goods and hot-content items, and when one is first in a goods element's list it
                 * supplies that module's title icon and link.
                 */
                public int contentCategory;
                public int adType;
                public String imgUrl;
                public String toUrl;
                public String businessId;
                public String activityId;
                public String activityName;
                public String activityItemPrice;
                public String stockAvailable;
                public String salesRatio;
                public String promotionCommission;// 推广佣金
                public String promotionRatio;
                public String activityStartTime;
                public String activityEndTime;
                public int requirelogin;
                public ActivityInfoVo activityInfoVo;

                public String availableStockNum;// 库存

                public String promoteCommissionAmount;

                public String saleCommissionAmount;
                public String announcementId;//  预告id
                public String announcementTitle;//  预告标题

                public String couponActivityId; // 优惠券
                public String couponLabel; // 优惠券
                public String hasCouponFlag;

                public String promActivityId;
                public String hasGiftFlag;
                public String realName;
                public String realPromoteCommission; // 	商品推广佣金
                public String realSaleCommission; // 商品销售佣金
                public String realOwnCommission; //  商品自营佣金
                public String realPrice;
                public int hasRealStock;

                public String getNavCatId() {
                    return navCatId;
                }

                public void setNavCatId(String navCatId) {
                    this.navCatId = navCatId;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public int getContentCategory() {
                    return contentCategory;
                }

                public void setContentCategory(int contentCategory) {
                    this.contentCategory = contentCategory;
                }

                public int getAdType() {
                    return adType;
                }

                public void setAdType(int adType) {
                    this.adType = adType;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getToUrl() {
                    return toUrl;
                }

                public void setToUrl(String toUrl) {
                    this.toUrl = toUrl;
                }

                public String getBusinessId() {
                    return businessId;
                }

                public void setBusinessId(String businessId) {
                    this.businessId = businessId;
                }

                public String getImgSize() {
                    return imgSize;
                }

                public void setImgSize(String imgSize) {
                    this.imgSize = imgSize;
                }

                public int getSortNo() {
                    return sortNo;
                }

                public void setSortNo(int sortNo) {
                    this.sortNo = sortNo;
                }

                public String getTimeBegin() {
                    return timeBegin;
                }

                public void setTimeBegin(String timeBegin) {
                    this.timeBegin = timeBegin;
                }

                public String getTimeEnd() {
                    return timeEnd;
                }

                public void setTimeEnd(String timeEnd) {
                    this.timeEnd = timeEnd;
                }

                public String getCompaignId() {
                    return compaignId;
                }

                public void setCompaignId(String compaignId) {
                    this.compaignId = compaignId;
                }

                public int getRequirelogin() {
                    return requirelogin;
                }

                public void setRequirelogin(int requirelogin) {
                    this.requirelogin = requirelogin;
                }

                public String getSkuCode() {
                    return skuCode;
                }

                public void setSkuCode(String skuCode) {
                    this.skuCode = skuCode;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public double getMarketPrice() {
                    return marketPrice;
                }

                public void setMarketPrice(double marketPrice) {
                    this.marketPrice = marketPrice;
                }

                public String getCanShow() {
                    return canShow;
                }

                public void setCanShow(String canShow) {
                    this.canShow = canShow;
                }

                public String getCanSale() {
                    return canSale;
                }

                public void setCanSale(String canSale) {
                    this.canSale = canSale;
                }

                public String getSaleStock() {
                    return saleStock;
                }

                public void setSaleStock(String saleStock) {
                    this.saleStock = saleStock;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getSuccessUserLimit() {
                    return successUserLimit;
                }

                public void setSuccessUserLimit(String successUserLimit) {
                    this.successUserLimit = successUserLimit;
                }

                public String getSalesCommission() {
                    return salesCommission;
                }

                public void setSalesCommission(String salesCommission) {
                    this.salesCommission = salesCommission;
                }

                public String getActivityId() {
                    return activityId;
                }

                public void setActivityId(String activityId) {
                    this.activityId = activityId;
                }

                public String getActivityName() {
                    return activityName;
                }

                public void setActivityName(String activityName) {
                    this.activityName = activityName;
                }

                public String getActivityItemPrice() {
                    return activityItemPrice;
                }

                public void setActivityItemPrice(String activityItemPrice) {
                    this.activityItemPrice = activityItemPrice;
                }

                public String getStockAvailable() {
                    return stockAvailable;
                }

                public void setStockAvailable(String stockAvailable) {
                    this.stockAvailable = stockAvailable;
                }

                public String getSalesRatio() {
                    return salesRatio;
                }

                public void setSalesRatio(String salesRatio) {
                    this.salesRatio = salesRatio;
                }

                public String getPromotionCommission() {
                    return promotionCommission;
                }

                public void setPromotionCommission(String promotionCommission) {
                    this.promotionCommission = promotionCommission;
                }

                public String getPromotionRatio() {
                    return promotionRatio;
                }

                public void setPromotionRatio(String promotionRatio) {
                    this.promotionRatio = promotionRatio;
                }

                public String getActivityStartTime() {
                    return activityStartTime;
                }

                public void setActivityStartTime(String activityStartTime) {
                    this.activityStartTime = activityStartTime;
                }

                public String getActivityEndTime() {
                    return activityEndTime;
                }

                public void setActivityEndTime(String activityEndTime) {
                    this.activityEndTime = activityEndTime;
                }

                public String getAvailableStockNum() {
                    return availableStockNum;
                }

                public void setAvailableStockNum(String availableStockNum) {
                    this.availableStockNum = availableStockNum;
                }

                public String getPromoteCommissionAmount() {
                    return promoteCommissionAmount;
                }

                public void setPromoteCommissionAmount(String promoteCommissionAmount) {
                    this.promoteCommissionAmount = promoteCommissionAmount;
                }

                public String getSaleCommissionAmount() {
                    return saleCommissionAmount;
                }

                public void setSaleCommissionAmount(String saleCommissionAmount) {
                    this.saleCommissionAmount = saleCommissionAmount;
                }

                public String getAnnouncementId() {
                    return announcementId;
                }

                public void setAnnouncementId(String announcementId) {
                    this.announcementId = announcementId;
                }

                public String getAnnouncementTitle() {
                    return announcementTitle;
                }

                public void setAnnouncementTitle(String announcementTitle) {
                    this.announcementTitle = announcementTitle;
                }

                public String getCouponActivityId() {
                    return couponActivityId;
                }

                public void setCouponActivityId(String couponActivityId) {
                    this.couponActivityId = couponActivityId;
                }

                public String getCouponLabel() {
                    return couponLabel;
                }

                public void setCouponLabel(String couponLabel) {
                    this.couponLabel = couponLabel;
                }

                public String getHasCouponFlag() {
                    return hasCouponFlag;
                }

                public void setHasCouponFlag(String hasCouponFlag) {
                    this.hasCouponFlag = hasCouponFlag;
                }

                public String getPromActivityId() {
                    return promActivityId;
                }

                public void setPromActivityId(String promActivityId) {
                    this.promActivityId = promActivityId;
                }

                public String getHasGiftFlag() {
                    return hasGiftFlag;
                }

                public void setHasGiftFlag(String hasGiftFlag) {
                    this.hasGiftFlag = hasGiftFlag;
                }

                /**
                 * Plain data holder for an entry's activity details. parseHomeDataForJSON does not
                 * read its fields.
                 */
                public static class ActivityInfoVo {

                    public String activityId;
                    public String skuCode;
                    public int activityType;
                    public String activityTagPic;
                    public String activityPrice;
                    public String ownCommissionAmount;
                    public String saleCommissionAmount;
                    public String promoteCommissionAmount;
                    public int successUserLimit;
                    public int canUseCoupon;
                    public int hasActivityStock;

                }
            }
        }
    }

    /**
     * Builds the section array in module order, and in element order within each module. Each
     * goods or hot-goods element adds a title section followed by a grid section, and each banner
     * or navigation element adds one section. datas must be non-null, because it is iterated
     * without a check, and an empty datas list returns an empty array.
     */
    public JSONArray parseHomeDataForJSON() {
        JSONArray jsonArray = new JSONArray();
        try {
            List<DatasBean> datasBeans = datas;
            for (DatasBean beanTemp : datasBeans) {
                // These four are reset for each module but carried across its element loop. Every
                // matching branch replaces section and items, so each element gets its own
                // section. When the moduleType matches no code, all of them stay null and the
                // module adds nothing.
                JSONArray items = null;
                JSONObject section = null;
                JSONObject style = null;
                int type = 0;
                if (beanTemp.elementDatas == null) {
                    // A module whose elementDatas is null is skipped here. Parsing goes on with
                    // the modules after it.
                    continue;
                }
                // Elements are handled in list order. Because all elements of a module share one
                // moduleType, every element of a module takes the same branch.
                for (int i = 0; i < beanTemp.elementDatas.size(); i++) {
                    DatasBean.ElementDatasBean beanTemp2 = beanTemp.elementDatas.get(i);
                    // Each banner element becomes one section with a fixed id and a carousel
                    // style. The indicator images point at drawables in the app package through
                    // android.resource URIs.
                    if (CODE_BANNER.equals(beanTemp.moduleType + "")) {// banner
                        section = new JSONObject();
                        items = new JSONArray();
                        style = new JSONObject();
                        style.put("indicatorImg1", "android.resource://com.jalvolor.optimize/drawable/oval_grey");
                        style.put("indicatorImg2", "android.resource://com.jalvolor.optimize/drawable/oval_white");
                        style.put("indicatorGravity", "center");
                        style.put("indicatorPosition", "inside");
                        style.put("infinite", "true");
                        style.put("indicatorGap", 10);
                        style.put("indicatorMargin", 16);
                        style.put("autoScroll", 3000);
                        style.put("hGap", 0);
                        style.put("pageRatio", 1);
                        style.put("bgColor", "#ffffff");
                        section.put("id", "顶部轮播图");
                        section.put("type", "10");
                        type = TYPE_BANNERVIEW;
                    } else if (CODE_GOODS.equals(beanTemp.moduleType + "")) {// 商品
                        // The title section is appended to the output before the grid section is
                        // built, so in the result it directly precedes its grid.
                        JSONObject section2 = new JSONObject();
                        JSONArray items2 = new JSONArray();
                        JSONObject item2 = new JSONObject();
                        item2.put("type", TYPE_TITLE);
                        item2.put("moduleName", beanTemp.moduleName);
                        // The title icon and link come from the first related entry only when its
                        // contentCategory is 1. The element-level builder then keeps that same
                        // entry out of the grid, so it does not show twice. Otherwise the title
                        // carries only the module name and id.
                        if (beanTemp2.relateElementDatas != null && !beanTemp2.relateElementDatas.isEmpty()
                                && beanTemp2.relateElementDatas.get(0).getContentCategory() == 1) {
                            item2.put("moduleIcon", beanTemp2.relateElementDatas.get(0).imgUrl);// 标题icon
                            item2.put("toUrl", beanTemp2.relateElementDatas.get(0).toUrl);
                            item2.put("businessId", beanTemp2.relateElementDatas.get(0).businessId);
                        }
                        // The title section's id is the module name plus a fixed suffix, so it
                        // differs from the grid section's id, which is the bare module name.
                        section2.put("id", beanTemp.moduleName + "头部");
                        item2.put("id", beanTemp.moduleId);
                        items2.put(item2);
                        section2.put("type", DataConstants.CUSTOMMODULE);
                        section2.put("items", items2);
                        jsonArray.put(section2);

                        section = new JSONObject();
                        items = new JSONArray();
                        JSONArray padding = new JSONArray();
                        style = new JSONObject();
                        section.put("id", beanTemp.moduleName);
                        section.put("type", DataConstants.GRIDMODULE);
                        style.put("column", "2");
                        style.put("hGap", "10");
                        style.put("vGap", "10");
                        // The four padding values are stored as strings in the order written: 0,
                        // 14, 15, 14.
                        padding.put("0");

                        padding.put("14");
                        padding.put("15");
                        padding.put("14");
                        style.put("padding", padding);
                        // With TYPE_CONTENT, the element-level builder adds one item per entry and
                        // drops category 1 entries.
                        type = TYPE_CONTENT;
                    } else if (CODE_HOTGOODS.equals(beanTemp.moduleType + "")) {// 热门商品
                        // Unlike goods, this title takes its icon from the module itself and
                        // builds its link from the module's navCatId. Example: navCatId 42 gives
                        // toUrl navCatId=42. Both the title section and its item use moduleType as
                        // their id.
                        JSONObject section2 = new JSONObject();
                        JSONArray items2 = new JSONArray();
                        JSONObject item2 = new JSONObject();
                        item2.put("type", TYPE_TITLE);
                        item2.put("moduleIcon", beanTemp.moduleIcon);// 标题icon
                        item2.put("moduleName", beanTemp.moduleName);
                        item2.put("toUrl", "navCatId=" + beanTemp.navCatId);
                        item2.put("businessId", "202");
                        section2.put("id", beanTemp.moduleType);
                        item2.put("id", beanTemp.moduleType);
                        items2.put(item2);
                        section2.put("type", DataConstants.CUSTOMMODULE);
                        section2.put("items", items2);
                        jsonArray.put(section2);

                        section = new JSONObject();
                        items = new JSONArray();
                        JSONArray padding = new JSONArray();
                        style = new JSONObject();
                        // This is a one-column grid. Its items come from the module-level builder,
                        // which puts all of an element's non-category-1 entries into one item.
                        section.put("id", beanTemp.moduleName);
                        section.put("type", DataConstants.GRIDMODULE);
                        style.put("column", "1");
                        type = TYPE_HOTCONTENT;
                    } else if (CODE_NAVIGATION.equals(beanTemp.moduleType + "")) {// 导航
                        // Navigation sections get no style, because only the banner, goods and
                        // hot-goods branches set style, and style is reset for each module.
                        section = new JSONObject();
                        items = new JSONArray();
                        JSONObject padding = new JSONObject();
                        section.put("type", DataConstants.CUSTOMMODULE);
                        section.put("id", beanTemp.moduleName);
                        type = TYPE_NAVIGATION;
                    }

                    // Style and items are attached only when a branch ran for this module.
                    if (style != null) {
                        section.put("style", style);
                    }
                    if (items != null) {
                        if (type == TYPE_NAVIGATION || type == TYPE_HOTCONTENT) {
                            // Navigation and hot content are built by the module builder, given a
                            // module holding only beanTemp2, so each section gets only the items
                            // of its own element.
                            DatasBean single = new DatasBean();
                            single.elementDatas = Collections.singletonList(beanTemp2);
                            single.setElementJSONArray(items, type);
                        } else {
                            // Banner and goods types use the element-level builder, which adds one
                            // item per kept related entry.
                            beanTemp2.setElementJSONArray(items, type);
                        }
                        // items is attached even when the builder added nothing, so a section can
                        // carry an empty items array.
                        section.put("items", items);
                    }
                    // section is non-null whenever items is, so each element of a recognised
                    // module adds exactly one section here.
                    if (section != null) {
                        jsonArray.put(section);
                    }
                }

            }
        } catch (JSONException e) {
            // A JSONException stops both loops. The sections appended before the failure remain in
            // jsonArray and are still returned.
            e.printStackTrace();
        }

        return jsonArray;
    }

}
