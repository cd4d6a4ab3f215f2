/*
 * Holds the data of one after-sales application: whether refund and replace apply, a list of item
 * rows, a list of reason strings, a refund amount and a limit count. All state sits in private
 * fields behind plain getters and setters that check nothing, so null lists, negative numbers or
 * any flag combination are stored as given. Each entry of the item list is a GrfItemsBean that
 * carries the order, product, price, fee and quantity fields of one line.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.io.Serializable;
import java.util.List;

public class AftersalesApplyBean implements Marker, Serializable {

    /**
     * refund and replace are independent flags. Nothing here stops both from being true, or both
     * from being false.
     */
    private boolean refund;
    private boolean replace;
    /**
     * This field is null until setGrfItems is called. The setter keeps the caller's list object
     * itself, so later changes to that list show through getGrfItems.
     */
    private List<GrfItemsBean> grfItems;
    /**
     * Reason texts are plain strings, stored by reference in the same way as grfItems.
     */
    private List<String> grfReason;
    /**
     * The amount is held as a double, so decimal amounts carry binary rounding; for example, 0.1 +
     * 0.2 is stored as 0.30000000000000004. Round or format the value before showing it.
     */
    private double refundAmount;
    /**
     * Reads 0 until it is set.
     */
    private int successUserLimit;

    public List<String> getGrfReason() {
        return grfReason;
    }

    public void setGrfReason(List<String> grfReason) {
        this.grfReason = grfReason;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getSuccessUserLimit() {
        return successUserLimit;
    }

    public void setSuccessUserLimit(int successUserLimit) {
        this.successUserLimit = successUserLimit;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Editing the returned list
     * changes this bean's items.
     */
    public List<GrfItemsBean> getGrfItems() {
        return grfItems;
    }

    public void setGrfItems(List<GrfItemsBean> grfItems) {
        this.grfItems = grfItems;
    }

    /**
     * This is a static nested class, so a row can be created without an AftersalesApplyBean
     * instance. It has only the implicit no-argument constructor, and every field starts at 0,
     * false or null.
     */
    public static class GrfItemsBean {

        /**
         * The fee fields mix types. deliveryFee is a double, while discount, promotionAmount and
         * taxFee are ints and cannot hold fractions.
         */
        private double deliveryFee;
        private int discount;
        private int promotionAmount;
        private int taxFee;
        /**
         * Typed as Object, like wmsReceiveNum, grfCode, createTime, updateTime and recordStatus.
         * Any value type is accepted, so readers must check the type or cast.
         */
        private Object id;
        private String soCode;
        private String soItemCode;
        private String skuCode;
        private String productCode;
        private String productName;
        private String productSubtitle;
        private String picPath;
        /**
         * isGift, isCross and isGroupon are ints, not booleans, and no value range is checked
         * here.
         */
        private int isGift;
        private int isCross;
        private int isGroupon;
        /**
         * price and payPrice are two separate doubles. No code here derives one from the other.
         */
        private double price;
        private double payPrice;
        /**
         * itemNum and grfNum are independent counts. Nothing here keeps grfNum at or below
         * itemNum.
         */
        private int itemNum;
        private int grfNum;
        private Object wmsReceiveNum;
        /**
         * needPayAmount and payAmount are stored as given. Neither is computed from price, itemNum
         * or the fee fields.
         */
        private double needPayAmount;
        private double payAmount;
        private int activityId;
        private int activityType;
        private String warehouseCode;
        private Object grfCode;
        private Object createTime;
        private Object updateTime;
        private Object recordStatus;

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getGrfCode() {
            return grfCode;
        }

        public void setGrfCode(Object grfCode) {
            this.grfCode = grfCode;
        }

        public String getSoCode() {
            return soCode;
        }

        public void setSoCode(String soCode) {
            this.soCode = soCode;
        }

        public String getSoItemCode() {
            return soItemCode;
        }

        public void setSoItemCode(String soItemCode) {
            this.soItemCode = soItemCode;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductSubtitle() {
            return productSubtitle;
        }

        public void setProductSubtitle(String productSubtitle) {
            this.productSubtitle = productSubtitle;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public int getIsGift() {
            return isGift;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public int getIsCross() {
            return isCross;
        }

        public void setIsCross(int isCross) {
            this.isCross = isCross;
        }

        public int getIsGroupon() {
            return isGroupon;
        }

        public void setIsGroupon(int isGroupon) {
            this.isGroupon = isGroupon;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getGrfNum() {
            return grfNum;
        }

        public void setGrfNum(int grfNum) {
            this.grfNum = grfNum;
        }

        public Object getWmsReceiveNum() {
            return wmsReceiveNum;
        }

        public void setWmsReceiveNum(Object wmsReceiveNum) {
            this.wmsReceiveNum = wmsReceiveNum;
        }

        public double getNeedPayAmount() {
            return needPayAmount;
        }

        public void setNeedPayAmount(double needPayAmount) {
            this.needPayAmount = needPayAmount;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getPromotionAmount() {
            return promotionAmount;
        }

        public void setPromotionAmount(int promotionAmount) {
            this.promotionAmount = promotionAmount;
        }

        public int getTaxFee() {
            return taxFee;
        }

        public void setTaxFee(int taxFee) {
            this.taxFee = taxFee;
        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(double deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public String getWarehouseCode() {
            return warehouseCode;
        }

        public void setWarehouseCode(String warehouseCode) {
            this.warehouseCode = warehouseCode;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(Object recordStatus) {
            this.recordStatus = recordStatus;
        }
    }
}
