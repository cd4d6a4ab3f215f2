/*
 * Holds a product search reply: a page of items with a hasNextPage flag, the filter attributes,
 * the query text and an optional corrected keyword. Items carry numeric price and rebate alongside
 * server-formatted strings, plus group, time-limited and promotion blocks. checkState is the only
 * item field the app sets after loading. toString reports counts rather than contents.
 */
package com.jalvolor.search.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 搜索商品结果（api/v1/search/products）：分页商品、筛选属性、纠错词
 */
public class SearchResultBean implements Marker {

    private PageBean page;
    private List<AttributesBean> attributes;
    /**
     * query is the only top-level field with a setter, so the app can replace the keyword after
     * loading.
     */
    private String query;
    private CorrectResponseBean correctResponse;

    public SearchResultBean() {
    }

    public PageBean getPage() {
        return page;
    }

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Null when the reply has no correction block, so check it before calling getCorrectKeyword.
     */
    public CorrectResponseBean getCorrectResponse() {
        return correctResponse;
    }

    @Override
    public String toString() {
        // Prints counts only, using 0 when the page or a list is null. For example, a page of 20
        // items with 3 attributes prints page=20, attributes=3. page.list is private but readable
        // here because the outer class can reach its nested classes' private fields.
        return "SearchResultBean{query=" + query + ", page=" + (page == null || page.list == null ? 0 : page.list.size())
                + ", attributes=" + (attributes == null ? 0 : attributes.size()) + "}";
    }

    /**
     * 纠错：原关键词无结果时服务端改用的关键词
     */
    public static class CorrectResponseBean implements Marker {
        private String correctKeyword;

        public String getCorrectKeyword() {
            return correctKeyword;
        }
    }

    public static class PageBean implements Marker {
        /**
         * A public field with no getter, unlike the PageBean in CategoryResultBean.
         */
        public boolean hasNextPage;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Marker {
            private String skuCode;
            private String productName;
            private String title;
            /**
             * imgUrl and hasGift are public fields; the other item fields go through getters.
             */
            public String imgUrl;
            private int isCrossborder;
            private int isFreeTax;
            private GroupInfoBean groupInfo;
            /**
             * tlpInfo and promotionInfo share ActivityInfoBean, so each exposes both an id and an
             * activityTagPic.
             */
            private ActivityInfoBean tlpInfo;
            private ActivityInfoBean promotionInfo;
            /**
             * price and rebate are doubles, while realPriceStr and realSaleCommissionStr hold text
             * already formatted by the server. A double printed directly can show values such as
             * 0.30000000000000004.
             */
            private double price;
            private double rebate;
            private String realPriceStr;
            private String realSaleCommissionStr;
            private String couponLabel;
            public int hasGift;
            private int hasRealStock;
            /**
             * 加货选择状态（本地）：0 未选 1 已选 2 店铺已有
             */
            private int checkState;

            public String getSkuCode() {
                return skuCode;
            }

            public String getProductName() {
                return productName;
            }

            public String getTitle() {
                return title;
            }

            public int getIsCrossborder() {
                return isCrossborder;
            }

            public int getIsFreeTax() {
                return isFreeTax;
            }

            public GroupInfoBean getGroupInfo() {
                return groupInfo;
            }

            public ActivityInfoBean getTlpInfo() {
                return tlpInfo;
            }

            public ActivityInfoBean getPromotionInfo() {
                return promotionInfo;
            }

            public double getPrice() {
                return price;
            }

            public double getRebate() {
                return rebate;
            }

            public String getRealPriceStr() {
                return realPriceStr;
            }

            public String getRealSaleCommissionStr() {
                return realSaleCommissionStr;
            }

            public String getCouponLabel() {
                return couponLabel;
            }

            public int getHasRealStock() {
                return hasRealStock;
            }

            public int getCheckState() {
                return checkState;
            }

            /**
             * Not from the server: the value stays 0 (not chosen) after loading until set here.
             * Values outside 0 to 2 are stored without a check.
             */
            public void setCheckState(int checkState) {
                this.checkState = checkState;
            }
        }

        /**
         * 拼团信息
         */
        public static class GroupInfoBean implements Marker {
            /**
             * Defaults to 0 when the reply has no group activity.
             */
            private long activityId;
            private int successUserLimit;
            private double activityItemPrice;
            private double salesCommission;

            public long getActivityId() {
                return activityId;
            }

            public int getSuccessUserLimit() {
                return successUserLimit;
            }

            public double getActivityItemPrice() {
                return activityItemPrice;
            }

            public double getSalesCommission() {
                return salesCommission;
            }
        }

        /**
         * 限时购 / 促销活动信息
         */
        public static class ActivityInfoBean implements Marker {
            private String id;
            private String activityTagPic;

            public String getId() {
                return id;
            }

            public String getActivityTagPic() {
                return activityTagPic;
            }
        }
    }

    /**
     * 筛选属性（品牌及商品属性）
     */
    public static class AttributesBean implements Marker {
        /**
         * name labels the filter group, and attributeValues lists its options. Either stays null
         * if absent from the reply.
         */
        private String name;
        private List<AttributeValuesBean> attributeValues;

        public String getName() {
            return name;
        }

        public List<AttributeValuesBean> getAttributeValues() {
            return attributeValues;
        }

        public static class AttributeValuesBean implements Marker {
            /**
             * id is stored for the value, but only name appears in toString.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            /**
             * Returns only name, so an adapter that shows items through toString displays the
             * value name. A null name makes this return null.
             */
            @Override
            public String toString() {
                return name;
            }
        }
    }
}
