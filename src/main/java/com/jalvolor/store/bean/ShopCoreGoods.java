/*
 * One page of a shop's core goods with the overall item count, plus promotion flags and commission
 * texts for each item.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 店铺核心商品（api/v1/shop/shopSkuManager/queryShopCoreSkuPagination）：一页商品，
 * 已加载条数小于 totalCount 时还能继续加载。
 */
public class ShopCoreGoods implements Marker {

    /**
     * This is the total across all pages, not this page's size. With totalCount 25 and 20 items
     * loaded, another page is due; at 25 loaded, loading stops.
     */
    private int totalCount;
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String skuCode;
        private String skuName;
        private String mainPicture;
        private String salePriceStr;
        /**
         * 推广佣金的展示文本
         */
        private String promoteStr;
        /**
         * 额外销售佣金的展示文本
         */
        private String extraSaleCommissionAmountStr;
        /**
         * 1 为有促销；promType "1" 显示 activityTagPic，"2" 为限时购
         */
        private int hasProm;
        private String promType;
        private String activityTagPic;
        private Long promId;
        /**
         * 1 为跨境商品，可能为 null
         */
        private Integer isCrossBorder;

        public String getSkuCode() {
            return skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getMainPicture() {
            return mainPicture;
        }

        public String getSalePriceStr() {
            return salePriceStr;
        }

        public String getPromoteStr() {
            return promoteStr;
        }

        public String getExtraSaleCommissionAmountStr() {
            return extraSaleCommissionAmountStr;
        }

        /**
         * A plain int, so a missing value reads 0, which counts as no promotion.
         */
        public int getHasProm() {
            return hasProm;
        }

        /**
         * Compared as text with "1" and "2", so use equals rather than ==; null matches neither.
         */
        public String getPromType() {
            return promType;
        }

        public String getActivityTagPic() {
            return activityTagPic;
        }

        /**
         * A boxed Long that is null when absent, so unboxing it without a check throws.
         */
        public Long getPromId() {
            return promId;
        }

        /**
         * Boxed, so test for null before comparing it with 1.
         */
        public Integer getIsCrossBorder() {
            return isCrossBorder;
        }
    }
}
