/*
 * Result of a search over the goods a coupon applies to. It holds the filter groups with their
 * values, the coupon's label and end time as a CouponLabelBean.ActivityListBean, and a page of
 * matching goods. Each listed goods carries display strings, along with optional time-limited,
 * group and promotion info.
 */
package com.jalvolor.shopdetails.group.bean;

import java.util.List;

/**
 * 优惠券可用商品（搜索结果）
 */
public class CouponProductBean {
    private List<AttributesBean> attributes;
    private CouponLabelBean.ActivityListBean couponActivityInfo;
    private PageBean page;

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public CouponLabelBean.ActivityListBean getCouponActivityInfo() {
        return couponActivityInfo;
    }

    public PageBean getPage() {
        return page;
    }

    public static class AttributesBean {
        private String name;
        private List<AttributeValuesBean> attributeValues;

        public String getName() {
            return name;
        }

        public List<AttributeValuesBean> getAttributeValues() {
            return attributeValues;
        }

        public static class AttributeValuesBean {
            private String id;
            private String name;
            /**
             * The only mutable field, so a filter value's chosen state is kept on the bean itself.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public static class PageBean {
        /**
         * hasNextPage tells the caller whether another page of goods exists.
         */
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String skuCode;
            private String imgUrl;
            /**
             * Price and commission arrive as ready-made strings and are not parsed here.
             */
            private String realPriceStr;
            private String productName;
            private int isCrossborder;
            private String realSaleCommissionStr;
            /**
             * These three objects have no default, so each is null unless the response includes
             * it. Check before reading.
             */
            private TlpInfo tlpInfo;
            private GroupInfo groupInfo;
            private PromotionInfo promotionInfo;

            public String getSkuCode() {
                return skuCode;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getRealPriceStr() {
                return realPriceStr;
            }

            public String getProductName() {
                return productName;
            }

            public int getIsCrossborder() {
                return isCrossborder;
            }

            public String getRealSaleCommissionStr() {
                return realSaleCommissionStr;
            }

            public TlpInfo getTlpInfo() {
                return tlpInfo;
            }

            public GroupInfo getGroupInfo() {
                return groupInfo;
            }

            public PromotionInfo getPromotionInfo() {
                return promotionInfo;
            }

            public static class TlpInfo {
                private long id;

                public long getId() {
                    return id;
                }
            }

            public static class GroupInfo {
                /**
                 * The group-buy activity id and how many members the group needs to succeed.
                 */
                private long activityId;
                private int successUserLimit;

                public long getActivityId() {
                    return activityId;
                }

                public int getSuccessUserLimit() {
                    return successUserLimit;
                }
            }

            public static class PromotionInfo {
                /**
                 * A String id, unlike the long ids of TlpInfo and GroupInfo.
                 */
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
    }
}
