/*
 * Holds one page of products queried by area. The top level has the hasNextPage flag and the
 * product list. Each product mixes public fields with getter-backed private ones, int and string
 * flags, and optional activity and time-limited purchase blocks.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 按所属区域查询的商品（/api/cms/manage/warefareDetail/selectWarefareByBelongArea）：一页商品，
 * hasNextPage 决定能否继续加载。
 */
public class ChannelProductsBean implements Marker {

    private boolean hasNextPage;
    private List<WarefareDetailListBean> warefareDetailList;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<WarefareDetailListBean> getWarefareDetailList() {
        return warefareDetailList;
    }

    /**
     * 一个商品；价格和佣金是服务端格式化好的文本
     */
    public static class WarefareDetailListBean {
        /**
         * realPrice, realSaleCommission and hasRealStock are public and have no getters, so
         * readers access the fields directly.
         */
        public String realPrice;
        public String realSaleCommission;
        /**
         * 大于 0 表示有货
         */
        public int hasRealStock;
        /**
         * activityType：1 拼团，2 限时购，3 带标签图的活动
         */
        public ActivityInfoVo activityInfoVo;
        private String skuCode;
        private String skuName;
        private String mainPic;
        private String couponLabel;
        /**
         * 以下标记 1 为是
         */
        private int isIncludeTax;
        /**
         * isIncludePostage, hasGiftFlag and hasCouponFlag follow the same 1-means-yes rule. The
         * default 0 for an absent field reads as no.
         */
        private int isIncludePostage;
        private int hasGiftFlag;
        private int hasCouponFlag;
        /**
         * "1" 为跨境商品
         */
        private String isCrossBorder;
        /**
         * 不为空时是拼团商品
         */
        private String activityId;
        /**
         * tlpId 不为空时是限时购商品
         */
        private TlpInfoVo tlpInfoVo;

        public String getSkuCode() {
            return skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getCouponLabel() {
            return couponLabel;
        }

        public int getIsIncludeTax() {
            return isIncludeTax;
        }

        public int getIsIncludePostage() {
            return isIncludePostage;
        }

        public int getHasGiftFlag() {
            return hasGiftFlag;
        }

        public int getHasCouponFlag() {
            return hasCouponFlag;
        }

        /**
         * Unlike the int flags, this is a string, so it is compared with "1" as text. It is null
         * when absent.
         */
        public String getIsCrossBorder() {
            return isCrossBorder;
        }

        /**
         * Returned as a string, so emptiness rather than a numeric test decides group status. In
         * CategoryResultBean, activityId is a long tested against 0.
         */
        public String getActivityId() {
            return activityId;
        }

        public TlpInfoVo getTlpInfoVo() {
            return tlpInfoVo;
        }

        public static class ActivityInfoVo {
            /**
             * All fields are public. activityType defaults to 0 when absent, and 0 is none of the
             * listed kinds.
             */
            public int activityType;
            public String activityTagPic;
            public int successUserLimit;
        }

        public static class TlpInfoVo {
            public String tlpId;

            public String getTlpId() {
                return tlpId;
            }
        }
    }
}
