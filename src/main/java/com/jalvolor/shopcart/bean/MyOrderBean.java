/*
 * Paged order-list result: page counters and next/previous flags around a list of orders. Each
 * order carries its amounts, status text, per-action boolean flags and its item lines, which are
 * MultiItemEntity rows.
 */
package com.jalvolor.shopcart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class MyOrderBean implements Marker {

    public int curPageNo;
    public int totalPageNum;
    public int prePage;
    public int nextPage;
    public int totalCount;
    public int start;
    public boolean hasNextPage;
    public int pageSize;
    public boolean hasPrePage;
    public List<ListBean> list;

    public static class ListBean {

        public String soCode;
        public String shopName;
        public String userName;
        public String orderCreateTime;
        public double needPayAmount;
        public double deliveryFee;
        public String successUserLimit;
        public long expectCancleTime;
        public String orderStatus;
        public String avatar;
        public String nickname;
        public boolean payOpr;
        public boolean cancelOpr;
        public boolean receiptOpr;
        public boolean continueShoppingOpr;
        public boolean viewLogisticalOpr;
        public String businessType;
        public List<MySoItemListBean> mySoItemList;
        /**
         * Boxed, so it stays null when never set, unlike the page-level int totalCount, which
         * defaults to 0.
         */
        public Integer totalCount;
        /**
         * Boxed like totalCount, so null and 0 are different values here.
         */
        public Integer isCross;

        public static class MySoItemListBean implements MultiItemEntity {

            public String productCname;
            public String picUrl;
            public String productSubtitle;
            public int itemNum;
            public double itemAmount;
            public String commissionAmount;
            public int isGift;
            public int activityType;
            public String skuCode;

            /**
             * The view type is the raw isGift value, so the adapter picks each line's layout by
             * that number.
             */
            @Override
            public int getItemType() {
                return isGift;
            }
        }
    }
}
