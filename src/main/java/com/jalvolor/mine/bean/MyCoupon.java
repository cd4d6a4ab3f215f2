/*
 * Holds one page of the user's coupons with its page number and a next-page flag; each coupon
 * carries ids, name, memo, threshold and discount amounts, validity times as text, and several int
 * codes. Only useStatus has a setter, so it is the one value that can change after the object is
 * built.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 我的优惠券（/api/v1/coupon/queryMyCoupons）：一页优惠券
 */
public class MyCoupon implements Marker {

    /**
     * Page number of this page as returned; together with hasNextPage it tells whether and which
     * page to load next.
     */
    private int curPageNo;
    private boolean hasNextPage;
    private List<CouponInfo> list;

    public int getCurPageNo() {
        return curPageNo;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<CouponInfo> getList() {
        return list;
    }

    /**
     * 一张优惠券；时间的格式是 "yyyy-MM-dd HH:mm:ss"
     */
    public static class CouponInfo {
        private String id;
        private String couponActivityId;
        private String name;
        private String memo;
        /**
         * 满多少可用
         */
        private String reachMoneyAmount;
        /**
         * 减多少
         */
        private String reduceMoneyAmount;
        /**
         * Parse before comparing; comparing the strings directly matches time order only while
         * every part keeps its fixed width.
         */
        private String startTimeDetail;
        private String endTimeDetail;
        private int useStatus;
        private int markType;
        private int exclusiveUserType;
        private int exclusivePlatform;
        /**
         * 1 可分享可赠送，0 否
         */
        private int canShare;

        public String getId() {
            return id;
        }

        public String getCouponActivityId() {
            return couponActivityId;
        }

        public String getName() {
            return name;
        }

        public String getMemo() {
            return memo;
        }

        public String getReachMoneyAmount() {
            return reachMoneyAmount;
        }

        public String getReduceMoneyAmount() {
            return reduceMoneyAmount;
        }

        public String getStartTimeDetail() {
            return startTimeDetail;
        }

        public String getEndTimeDetail() {
            return endTimeDetail;
        }

        public int getUseStatus() {
            return useStatus;
        }

        /**
         * The only setter in this bean; no check limits the value.
         */
        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public int getMarkType() {
            return markType;
        }

        public int getExclusiveUserType() {
            return exclusiveUserType;
        }

        public int getExclusivePlatform() {
            return exclusivePlatform;
        }

        public int getCanShare() {
            return canShare;
        }
    }
}
