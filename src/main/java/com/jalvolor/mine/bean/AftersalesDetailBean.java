/*
 * Carries the full detail of one after-sales order: its type, client status code and status text,
 * refusal reason, the time left to send goods back, the return address, the user's own shipment,
 * refund figures, the reason with its pictures, and the returned items. Every order-level amount
 * is kept as a string, so any arithmetic needs parsing first. No code here assigns a field, and
 * the getters return the stored values, lists and nested objects included, as they are.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 售后详情（api/v1/grf/customer/queryGrfDetail）；grfStatusClient 0–11，grfType 1 退货，2 换货，
 * picPaths 是逗号分隔的图片地址
 */
public class AftersalesDetailBean implements Marker {

    private String grfCode;
    private int grfType;
    /**
     * No range check is made here; any int is stored and returned unchanged.
     */
    private int grfStatusClient;
    private GrfFrontStatusBean grfFrontStatus;
    private String refuseReason;
    /**
     * 剩余寄回时间（毫秒）
     */
    private long userLogisticalLimit;
    private ReturnWarehourseBean returnWarehourse;
    private UserLogisticalBean userLogistical;
    /**
     * Refund figures are text, not numbers; Double.parseDouble throws on a blank or malformed
     * value, so check before parsing.
     */
    private String refundWay;
    private String realRefundAmount;
    private String refundWayAmount;
    private String replaceLogistics;
    private String refundAmount;
    private String reason;
    /**
     * Splitting "a,b" on commas gives two picture addresses; a null value must be checked before
     * calling split.
     */
    private String picPaths;
    private long createTime;
    private List<GrfItemListBean> grfItemList;

    public String getGrfCode() {
        return grfCode;
    }

    public int getGrfType() {
        return grfType;
    }

    public int getGrfStatusClient() {
        return grfStatusClient;
    }

    public GrfFrontStatusBean getGrfFrontStatus() {
        return grfFrontStatus;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public long getUserLogisticalLimit() {
        return userLogisticalLimit;
    }

    public ReturnWarehourseBean getReturnWarehourse() {
        return returnWarehourse;
    }

    public UserLogisticalBean getUserLogistical() {
        return userLogistical;
    }

    public String getRefundWay() {
        return refundWay;
    }

    public String getRealRefundAmount() {
        return realRefundAmount;
    }

    public String getRefundWayAmount() {
        return refundWayAmount;
    }

    public String getReplaceLogistics() {
        return replaceLogistics;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getReason() {
        return reason;
    }

    public String getPicPaths() {
        return picPaths;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<GrfItemListBean> getGrfItemList() {
        return grfItemList;
    }

    /**
     * Only the status description text is kept from this nested object.
     */
    public static class GrfFrontStatusBean {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 寄回地址
     */
    public static class ReturnWarehourseBean {
        private String receiveName;
        private String receivePhone;
        private String province;
        private String city;
        private String county;
        private String address;

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * 用户寄回的物流
     */
    public static class UserLogisticalBean {
        private String deliveryCompanyName;
        private String deliveryNumber;

        public String getDeliveryCompanyName() {
            return deliveryCompanyName;
        }

        public String getDeliveryNumber() {
            return deliveryNumber;
        }
    }

    public static class GrfItemListBean {
        private String productName;
        private String productSubtitle;
        private String picPath;
        /**
         * Item prices are doubles, unlike the string amounts on the order; without formatting, a
         * sum such as 0.1 + 0.2 prints as 0.30000000000000004.
         */
        private double payPrice;
        private double price;
        private int grfNum;
        private int isCross;
        private int isGroupon;

        public String getProductName() {
            return productName;
        }

        public String getProductSubtitle() {
            return productSubtitle;
        }

        public String getPicPath() {
            return picPath;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public double getPrice() {
            return price;
        }

        public int getGrfNum() {
            return grfNum;
        }

        public int getIsCross() {
            return isCross;
        }

        public int getIsGroupon() {
            return isGroupon;
        }
    }
}
