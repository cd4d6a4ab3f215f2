/*
 * One page of limited-time sale products for a session: a has-next flag and the product rows.
 * Price, commission and start time arrive as strings and stay unparsed. status is the only field
 * with a setter, so a row's button state can be changed in place.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 限时热抢场次商品分页
 */
public class TlpSkuBean implements Marker {

    private boolean hasNextPage;

    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 限时热抢商品
     */
    public static class ListBean implements Marker {

        private String skuCode;

        /**
         * 限时购活动ID
         */
        private String tlpId;

        private String productName;

        private String picUrl;

        /**
         * 开始时间
         */
        private String startTime;

        /**
         * 限时购价格
         */
        private String tlpPrice;

        /**
         * 佣金
         */
        private String saleCommissionAmount;

        /**
         * 按钮状态 0 立即抢购 1 提醒我 2 已提醒
         */
        private int status;

        /**
         * 可用库存
         */
        private int canUseStock;

        /**
         * 是否跨境 1 是
         */
        private int isCrossBorder;

        /**
         * 是否包税 1 是
         */
        private int isTaxFree;

        /**
         * 是否有赠品 1 是
         */
        private int hasGiftFlag;

        /**
         * 是否有优惠券 1 是
         */
        private int hasCouponFlag;

        public String getSkuCode() {
            return skuCode;
        }

        public String getTlpId() {
            return tlpId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Returned as the raw string, so callers must parse it before doing arithmetic; it is null
         * if the value was never set.
         */
        public String getTlpPrice() {
            return tlpPrice;
        }

        public String getSaleCommissionAmount() {
            return saleCommissionAmount;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changes the button state on this row object, for example from 1 (remind me) to 2
         * (already reminded); any view showing the row must be refreshed to show the new state.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getCanUseStock() {
            return canUseStock;
        }

        /**
         * These four flags use 1 for yes; any other value, including the 0 an absent field gets,
         * means no.
         */
        public int getIsCrossBorder() {
            return isCrossBorder;
        }

        public int getIsTaxFree() {
            return isTaxFree;
        }

        public int getHasGiftFlag() {
            return hasGiftFlag;
        }

        public int getHasCouponFlag() {
            return hasCouponFlag;
        }
    }
}
