/*
 * Holds the order-confirmation data for a single group-buy product behind getters and setters. It
 * covers the product's price and quantity, the delivery fee and totals as doubles plus display
 * strings, cross-border and customs fields, and the address, invoice and identity types borrowed
 * from ConfirmOrderBean. The presenter reads it once and copies a subset into a new
 * ConfirmOrderBean, so the screen only ever sees the ConfirmOrderBean shape. Every accessor just
 * stores or returns its field, with no checks or conversions.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class GroupConfirmOrderBean implements Marker {


    /**
     * Unlike the other fields, these two are public, so callers can skip the accessors; both
     * routes reach the same field.
     */
    public String multiTaxRateStr;
    public double multiTaxRate;
    /**
     * The presenter shows this as the item's unit paid amount string.
     */
    private String priceStr;
    private String deliverFeeStr;
    private String totalAmountStr;
    /**
     * Copied into ConfirmOrderBean.checkedPaidAmountStr on the group-buy path.
     */
    private String totalOrderAmountStr;
    /**
     * Copied into ConfirmOrderBean.totalPaidAmountStr, so it is the total the screen shows as
     * paid.
     */
    private String totalNeedPaidAmountStr;
    /**
     * Boxed flag: the presenter marks the order cross-border only when it equals 1, and leaves
     * abroadSku false for 0, any other value or null.
     */
    private Integer isCrossBorder;
    private ConfirmOrderBean.UserGlobalIdentify globalIdentify;
    private Integer customsType;
    private String grouponActivityId;
    private String sku;
    /**
     * Becomes the quantity of the single item line the presenter builds.
     */
    private int buyNum;
    private double price;
    private String activityItemId;
    private String productCname;
    private String productSubTitle;
    private int isSerial;
    private String imgUrl;
    /**
     * Copied into the built item line as its serial info.
     */
    private String serialLabel;
    private ConfirmOrderBean.ReceiveAddressVOBean userAddress;
    private ConfirmOrderBean.InvoiceVOBean userInvoice;
    private double deliverFee;
    private double totalAmount;
    private double totalOrderAmount;
    private double totalNeedPaidAmount;
    private int calDeliverFeeFlag;

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getDeliverFeeStr() {
        return deliverFeeStr;
    }

    public void setDeliverFeeStr(String deliverFeeStr) {
        this.deliverFeeStr = deliverFeeStr;
    }

    public String getTotalAmountStr() {
        return totalAmountStr;
    }

    public void setTotalAmountStr(String totalAmountStr) {
        this.totalAmountStr = totalAmountStr;
    }

    public String getTotalOrderAmountStr() {
        return totalOrderAmountStr;
    }

    public void setTotalOrderAmountStr(String totalOrderAmountStr) {
        this.totalOrderAmountStr = totalOrderAmountStr;
    }

    public String getTotalNeedPaidAmountStr() {
        return totalNeedPaidAmountStr;
    }

    public void setTotalNeedPaidAmountStr(String totalNeedPaidAmountStr) {
        this.totalNeedPaidAmountStr = totalNeedPaidAmountStr;
    }


    public String getMultiTaxRateStr() {
        return multiTaxRateStr;
    }

    public void setMultiTaxRateStr(String multiTaxRateStr) {
        this.multiTaxRateStr = multiTaxRateStr;
    }

    public double getMultiTaxRate() {
        return multiTaxRate;
    }

    public void setMultiTaxRate(double multiTaxRate) {
        this.multiTaxRate = multiTaxRate;
    }

    /**
     * May return null; the presenter checks for null before comparing with 1, since comparing a
     * null Integer with an int throws on unboxing.
     */
    public Integer getIsCrossBorder() {
        return isCrossBorder;
    }

    public void setIsCrossBorder(Integer isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    /**
     * Returns the stored identity object itself, so the ConfirmOrderBean built from it points at
     * the same instance.
     */
    public ConfirmOrderBean.UserGlobalIdentify getGlobalIdentify() {
        return globalIdentify;
    }

    public void setGlobalIdentify(ConfirmOrderBean.UserGlobalIdentify globalIdentify) {
        this.globalIdentify = globalIdentify;
    }

    public Integer getCustomsType() {
        return customsType;
    }

    public void setCustomsType(Integer customsType) {
        this.customsType = customsType;
    }

    public String getGrouponActivityId() {
        return grouponActivityId;
    }

    public void setGrouponActivityId(String grouponActivityId) {
        this.grouponActivityId = grouponActivityId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getActivityItemId() {
        return activityItemId;
    }

    public void setActivityItemId(String activityItemId) {
        this.activityItemId = activityItemId;
    }

    public String getProductCname() {
        return productCname;
    }

    public void setProductCname(String productCname) {
        this.productCname = productCname;
    }

    public String getProductSubTitle() {
        return productSubTitle;
    }

    public void setProductSubTitle(String productSubTitle) {
        this.productSubTitle = productSubTitle;
    }

    public int getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(int isSerial) {
        this.isSerial = isSerial;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSerialLabel() {
        return serialLabel;
    }

    public void setSerialLabel(String serialLabel) {
        this.serialLabel = serialLabel;
    }

    /**
     * The presenter assigns this object straight to userAddressVO, so both beans share it.
     */
    public ConfirmOrderBean.ReceiveAddressVOBean getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(ConfirmOrderBean.ReceiveAddressVOBean userAddress) {
        this.userAddress = userAddress;
    }

    public ConfirmOrderBean.InvoiceVOBean getUserInvoice() {
        return userInvoice;
    }

    public void setUserInvoice(ConfirmOrderBean.InvoiceVOBean userInvoice) {
        this.userInvoice = userInvoice;
    }

    /**
     * Numeric fee; the presenter copies only deliverFeeStr, so the screen gets the string form.
     */
    public double getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(double deliverFee) {
        this.deliverFee = deliverFee;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(double totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public double getTotalNeedPaidAmount() {
        return totalNeedPaidAmount;
    }

    /**
     * Each setter writes only its own field: the double and string forms of an amount are
     * independent, so setting this leaves totalNeedPaidAmountStr unchanged.
     */
    public void setTotalNeedPaidAmount(double totalNeedPaidAmount) {
        this.totalNeedPaidAmount = totalNeedPaidAmount;
    }

    public int getCalDeliverFeeFlag() {
        return calDeliverFeeFlag;
    }

    public void setCalDeliverFeeFlag(int calDeliverFeeFlag) {
        this.calDeliverFeeFlag = calDeliverFeeFlag;
    }


}
