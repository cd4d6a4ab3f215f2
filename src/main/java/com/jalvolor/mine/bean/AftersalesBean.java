/*
 * Holds one page of after-sales orders: a flag for whether more pages follow, and the orders, each
 * with its code, creation time, type, status text and returned items. Nothing in these classes
 * assigns a field, so every value is whatever was filled in when the object was built.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 售后列表（api/v1/grf/customer/queryGrfListByPage）：一页售后单
 */
public class AftersalesBean implements Marker {

    /**
     * True while more pages exist after this one.
     */
    private boolean hasNextPage;
    /**
     * Stays null unless filled; getList returns it without a copy or a null check.
     */
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一张售后单；grfType 1 退货，2 换货
     */
    public static class ListBean {
        private String grfCode;
        private long createTime;
        private int grfType;
        private String grfStatusDesc;
        private List<GrfItemListBean> grfItemList;

        public String getGrfCode() {
            return grfCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getGrfType() {
            return grfType;
        }

        public String getGrfStatusDesc() {
            return grfStatusDesc;
        }

        public List<GrfItemListBean> getGrfItemList() {
            return grfItemList;
        }

        public static class GrfItemListBean {
            private String picPath;
            private String productName;
            private int grfNum;

            public String getPicPath() {
                return picPath;
            }

            public String getProductName() {
                return productName;
            }

            public int getGrfNum() {
                return grfNum;
            }
        }
    }
}
