/*
 * Holds one buy-together product as a mutable record with no logic. It has the same kind of flat
 * fields as a normal product: purchase limits, tax, customs, origin and return markers. Offer data
 * such as price, stock, user limit, time window and commissions sits in a nested TlpGoodsVoBean,
 * and images, spec attributes and SKUs sit in lists. Every field except the public timestamp is
 * read and written only through its getter and setter, while timestamp is read and assigned
 * directly. Ints read 0 and references read null until set.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 一起购商品
 */

public class TlpGoodsBean implements Marker {

    /**
     * Platform source as an int. No range or list of allowed values is enforced here.
     */
    private int platformSource;

    private int canReturnChange;
    private int isCrossBorder;
    /**
     * Named isFreePostage here, whereas NormalGoodsBean calls its free-shipping marker
     * isFreightFree, so code handling both types must map the names by hand.
     */
    private int isFreePostage;
    /**
     * hasCouponFlag and hasGiftFlag also exist inside TlpGoodsVoBean. The outer and inner copies
     * are set separately and can differ.
     */
    private int hasCouponFlag;
    private int hasGiftFlag;
    private String customsType;
    private String saleLimitDesc;
    private String taxDesc;
    /**
     * Longer tax text, kept apart from taxDesc here and from the taxDesc inside tlpGoodsVo.
     */
    private String taxDescDetail;
    private String countryName;
    private String countryImgUrl;
    //时间戳
    public String timestamp;
    /**
     * Product name at this level. TlpGoodsVoBean has its own productName, which is not kept in
     * step with it.
     */
    private String productCname;
    private String productSubTitle;
    private String spuCode;
    //是否限制最大购买数量
    private int maxBuynumLimitFlag;
    //最大购买数量
    private int maxBuynumLimit;
    //起售数量
    private int lowerBuynumLimit;
    //是否有起售数量
    private int lowerBuynumLimitFlag;

    /**
     * The nested offer. It is null until setTlpGoodsVo runs, so any read of its fields needs a
     * null check first.
     */
    private TlpGoodsVoBean tlpGoodsVo;

    /**
     * The element type is this class's nested ImgListBean, not NormalGoodsBean.ImgListBean, so
     * image lists cannot be passed between the two beans without converting them.
     */
    private List<ImgListBean> imgList;

    private List<SerialAttrListBean> serialAttrList;

    /**
     * SKU entries. The element type is shared with NormalGoodsBean.
     */
    private List<SkuListBean> skuList;

    public int getMaxBuynumLimitFlag() {
        return maxBuynumLimitFlag;
    }

    public void setMaxBuynumLimitFlag(int maxBuynumLimitFlag) {
        this.maxBuynumLimitFlag = maxBuynumLimitFlag;
    }

    /**
     * Maximum quantity for the product. It is independent of maxBuynumLimitFlag and of
     * userLimitNum in tlpGoodsVo.
     */
    public int getMaxBuynumLimit() {
        return maxBuynumLimit;
    }

    public void setMaxBuynumLimit(int maxBuynumLimit) {
        this.maxBuynumLimit = maxBuynumLimit;
    }

    public int getLowerBuynumLimit() {
        return lowerBuynumLimit;
    }

    public void setLowerBuynumLimit(int lowerBuynumLimit) {
        this.lowerBuynumLimit = lowerBuynumLimit;
    }

    public int getLowerBuynumLimitFlag() {
        return lowerBuynumLimitFlag;
    }

    public void setLowerBuynumLimitFlag(int lowerBuynumLimitFlag) {
        this.lowerBuynumLimitFlag = lowerBuynumLimitFlag;
    }

    /**
     * Returns the stored offer object itself, so edits through it change this product.
     */
    public TlpGoodsVoBean getTlpGoodsVo() {
        return tlpGoodsVo;
    }

    public void setTlpGoodsVo(TlpGoodsVoBean tlpGoodsVo) {
        this.tlpGoodsVo = tlpGoodsVo;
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

    public String getSpuCode() {
        return spuCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public int getIsCrossBorder() {
        return isCrossBorder;
    }

    public void setIsCrossBorder(int isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    public int getCanReturnChange() {
        return canReturnChange;
    }

    public void setCanReturnChange(int canReturnChange) {
        this.canReturnChange = canReturnChange;
    }

    public int getIsFreePostage() {
        return isFreePostage;
    }

    public void setIsFreePostage(int isFreePostage) {
        this.isFreePostage = isFreePostage;
    }

    /**
     * Returns the platform source as stored, or 0 if never set.
     */
    public int getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(int platformSource) {
        this.platformSource = platformSource;
    }

    public int getHasCouponFlag() {
        return hasCouponFlag;
    }

    public void setHasCouponFlag(int hasCouponFlag) {
        this.hasCouponFlag = hasCouponFlag;
    }

    public int getHasGiftFlag() {
        return hasGiftFlag;
    }

    public void setHasGiftFlag(int hasGiftFlag) {
        this.hasGiftFlag = hasGiftFlag;
    }

    public String getCustomsType() {
        return customsType;
    }

    public void setCustomsType(String customsType) {
        this.customsType = customsType;
    }

    public String getSaleLimitDesc() {
        return saleLimitDesc;
    }

    public void setSaleLimitDesc(String saleLimitDesc) {
        this.saleLimitDesc = saleLimitDesc;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public String getTaxDescDetail() {
        return taxDescDetail;
    }

    public void setTaxDescDetail(String taxDescDetail) {
        this.taxDescDetail = taxDescDetail;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * Stores the list reference without copying it.
     */
    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public List<SerialAttrListBean> getSerialAttrList() {
        return serialAttrList;
    }

    public void setSerialAttrList(List<SerialAttrListBean> serialAttrList) {
        this.serialAttrList = serialAttrList;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }







    /**
     * Nested offer details for the buy-together product: price, normal price, commissions, stock,
     * per-user limit, time window and markers. It does not implement Marker, unlike the outer
     * class. Its fields share names with TlpPriceBean, apart from tlpId, whose type differs.
     */
    public static class TlpGoodsVoBean {

        private int canUseCoupon;
        private String startTime;
        private String endTime;
        /**
         * The SPU id is an int here, while the outer class keeps spuCode as a string. Nothing
         * relates the two.
         */
        private int spuId;
        private String productName;
        /**
         * tlpId is an int here but a long in TlpPriceBean. Copying from there needs an explicit
         * narrowing cast, and values beyond int range would lose their high bits.
         */
        private int tlpId;

        /**
         * This accessor sits above the tlpPrice field it returns, which Java allows because fields
         * are in scope across the whole class body.
         */
        public String getTlpPrice() {
            return tlpPrice;
        }

        public void setTlpPrice(String tlpPrice) {
            this.tlpPrice = tlpPrice;
        }

        private String skuCode;
        private int canUseStock;
        /**
         * The offer price and normalPrice below are separate strings. No discount is computed from
         * them here.
         */
        private String tlpPrice;
        private String picUrl;
        /**
         * Per-user purchase limit. It is independent of the outer maxBuynumLimit and is not
         * checked against canUseStock.
         */
        private int userLimitNum;
        private int isSerial;
        /**
         * Repeats the outer isCrossBorder. Both must be set if both are read.
         */
        private int isCrossBorder;
        private String detailUrl;
        private int hasCouponFlag;
        private int hasGiftFlag;
        /**
         * isTaxFree and this taxDesc live only in the offer. The outer taxDesc is a separate
         * field.
         */
        private int isTaxFree;
        private String taxDesc;

        /**
         * The three commission amounts are strings with no ...Str counterparts, unlike
         * SkuPriceBean.
         */
        private String ownCommissionAmount;
        private String saleCommissionAmount;
        private String promoteCommissionAmount;
        private String normalPrice;

        public String getPromoteCommissionAmount() {
            return promoteCommissionAmount;
        }

        public void setPromoteCommissionAmount(String promoteCommissionAmount) {
            this.promoteCommissionAmount = promoteCommissionAmount;
        }

        public String getOwnCommissionAmount() {
            return ownCommissionAmount;
        }

        public void setOwnCommissionAmount(String ownCommissionAmount) {
            this.ownCommissionAmount = ownCommissionAmount;
        }

        public String getSaleCommissionAmount() {
            return saleCommissionAmount;
        }

        public void setSaleCommissionAmount(String saleCommissionAmount) {
            this.saleCommissionAmount = saleCommissionAmount;
        }

        public String getNormalPrice() {
            return normalPrice;
        }

        public void setNormalPrice(String normalPrice) {
            this.normalPrice = normalPrice;
        }

        public int getTlpId() {
            return tlpId;
        }

        public void setTlpId(int tlpId) {
            this.tlpId = tlpId;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public int getCanUseStock() {
            return canUseStock;
        }

        public void setCanUseStock(int canUseStock) {
            this.canUseStock = canUseStock;
        }

        /**
         * Returns the limit as stored. 0 is also what an unset field reads.
         */
        public int getUserLimitNum() {
            return userLimitNum;
        }

        public void setUserLimitNum(int userLimitNum) {
            this.userLimitNum = userLimitNum;
        }

        public int getCanUseCoupon() {
            return canUseCoupon;
        }

        public void setCanUseCoupon(int canUseCoupon) {
            this.canUseCoupon = canUseCoupon;
        }

        /**
         * Time strings are stored unparsed, and their order is not checked.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getSpuId() {
            return spuId;
        }

        public void setSpuId(int spuId) {
            this.spuId = spuId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getIsSerial() {
            return isSerial;
        }

        public void setIsSerial(int isSerial) {
            this.isSerial = isSerial;
        }

        public int getIsCrossBorder() {
            return isCrossBorder;
        }

        public void setIsCrossBorder(int isCrossBorder) {
            this.isCrossBorder = isCrossBorder;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public int getHasCouponFlag() {
            return hasCouponFlag;
        }

        public void setHasCouponFlag(int hasCouponFlag) {
            this.hasCouponFlag = hasCouponFlag;
        }

        public int getHasGiftFlag() {
            return hasGiftFlag;
        }

        public void setHasGiftFlag(int hasGiftFlag) {
            this.hasGiftFlag = hasGiftFlag;
        }

        public int getIsTaxFree() {
            return isTaxFree;
        }

        public void setIsTaxFree(int isTaxFree) {
            this.isTaxFree = isTaxFree;
        }

        public String getTaxDesc() {
            return taxDesc;
        }

        public void setTaxDesc(String taxDesc) {
            this.taxDesc = taxDesc;
        }
    }

    /**
     * Image entry for the buy-together product, with the same fields as
     * NormalGoodsBean.ImgListBean but a separate type. It does not implement Marker.
     */
    public static class ImgListBean {
        private String picUrl;
        private int isMain;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getIsMain() {
            return isMain;
        }

        public void setIsMain(int isMain) {
            this.isMain = isMain;
        }
    }

}
