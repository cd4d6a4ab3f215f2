/*
 * The coupon activities a goods can use, each a label with its end time.
 */
package com.jalvolor.shopdetails.group.bean;

import java.util.List;

/**
 * 商品可用优惠券标签
 */
public class CouponLabelBean {
    private List<ActivityListBean> activityList;

    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public static class ActivityListBean {
        private String label;
        private String endTime;

        public String getLabel() {
            return label;
        }

        public String getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            // Returns the label, so an item renders as its text wherever toString is used.
            return label;
        }
    }
}
