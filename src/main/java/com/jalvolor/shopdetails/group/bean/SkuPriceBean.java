/*
 * Holds the price, stock and commission figures for one SKU code as a mutable record with no
 * logic. Each amount is held twice, as a raw string and as a separate ...Str string. The two are
 * set independently, so updating one never updates the other.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class SkuPriceBean implements Marker {


    private String skuCode;
    /**
     * Stock count as an int. It reads 0 when never set, and negative values are not rejected.
     */
    private int skuStock;

    /**
     * salePrice and salePriceStr are separate strings, and neither is computed from the other.
     */
    private String salePrice;
    private String salePriceStr;

    //自有佣金
    private String ownCommissionAmount;

    //销售佣金
    private String saleCommissionAmount;

    //推广佣金
    private String promoteCommissionAmount;

    /**
     * Counterparts of the three commission fields above. No code here derives them from those
     * values, so both forms must be set.
     */
    private String ownCommissionAmountStr;
    private String saleCommissionAmountStr;
    private String promoteCommissionAmountStr;




    /**
     * Returns the raw sale commission string, or null when never set.
     */
    public String getSaleCommissionAmount() {
        return saleCommissionAmount;
    }

    public void setSaleCommissionAmount(String saleCommissionAmount) {
        this.saleCommissionAmount = saleCommissionAmount;
    }





    public String getOwnCommissionAmountStr() {
        return ownCommissionAmountStr;
    }

    public void setOwnCommissionAmountStr(String ownCommissionAmountStr) {
        this.ownCommissionAmountStr = ownCommissionAmountStr;
    }

    public String getSaleCommissionAmountStr() {
        return saleCommissionAmountStr;
    }

    public void setSaleCommissionAmountStr(String saleCommissionAmountStr) {
        this.saleCommissionAmountStr = saleCommissionAmountStr;
    }

    public String getPromoteCommissionAmountStr() {
        return promoteCommissionAmountStr;
    }

    public void setPromoteCommissionAmountStr(String promoteCommissionAmountStr) {
        this.promoteCommissionAmountStr = promoteCommissionAmountStr;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    /**
     * Returns the stock as stored, with no check against any requested quantity.
     */
    public int getSkuStock() {
        return skuStock;
    }

    public void setSkuStock(int skuStock) {
        this.skuStock = skuStock;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePriceStr() {
        return salePriceStr;
    }

    public void setSalePriceStr(String salePriceStr) {
        this.salePriceStr = salePriceStr;
    }

    public String getOwnCommissionAmount() {
        return ownCommissionAmount;
    }

    public void setOwnCommissionAmount(String ownCommissionAmount) {
        this.ownCommissionAmount = ownCommissionAmount;
    }

    public String getPromoteCommissionAmount() {
        return promoteCommissionAmount;
    }

    public void setPromoteCommissionAmount(String promoteCommissionAmount) {
        this.promoteCommissionAmount = promoteCommissionAmount;
    }
}
