/*
 * Holds one normal product as a mutable record with no logic: each private field is read and
 * written only through its own getter and setter, and no value is checked or kept in step with
 * another. Purchase limits, promotion, tax, freight, origin and display markers sit as flat
 * fields. Promotion details are nested in a PromInfoVoBean, and images, spec attributes and SKUs
 * are held in lists. Until a setter runs, int fields read 0 and every string, list and promInfoVo
 * reads null, so readers must handle those defaults.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 普通商品数据类
 */

public class NormalGoodsBean implements Marker {


    //是否限制最大购买数量
    private int maxBuynumLimitFlag;
    //最大购买数量
    private int maxBuynumLimit;
    //起售数量
    private int lowerBuynumLimit;
    //是否有起售数量
    private int lowerBuynumLimitFlag;
    //是否有活动
    private int hasProm;
    //活动信息
    private PromInfoVoBean promInfoVo;
    //税率详情
    private String taxDescDetail;
    //商品原价
    private String originalPrice;

    //运费
    private String freightAmount;

    //是否支持退货/换货
    private int canReturnChange;

    //是否是免邮商品
    private int isFreightFree;

    //是否是跨境商品
    private int isCrossBorder;

    //国家名字
    private String countryName;

    //国家标志图片url
    private String countryImgUrl;

    //商品性质
    private String customsType;

    //限购文案
    private String saleLimitDesc;

    //税率文案
    private String taxDesc;

    /**
     * The SPU code and the single sku string are stored as given. No code here keeps sku matching
     * any entry in skuList.
     */
    private String spuCode;
    private String sku;

    /**
     * Chinese product name, stored as given with no trimming or length check.
     */
    private String productCname;
    //商品副名称
    private String productSubTitle;

    /**
     * Two int markers with no enforced range. A product never set from outside reports 0 for both.
     */
    private int isSerial;
    private int isMain;
    

    //是否展示、是否可售
    private int canShow;
    /**
     * canShow and canSale each change only through their own setter, so a product can carry any
     * combination of the two.
     */
    private int canSale;

    //商品图片信息
    private List<ImgListBean> imgList;

    //商品规格属性，如规格/颜色
    private List<SerialAttrListBean> serialAttrList;

    /**
     * SKU entries of the product. Nothing here links them to serialAttrList or to the sku field
     * above.
     */
    private List<SkuListBean> skuList;

    /**
     * The flag and maxBuynumLimit are separate fields. Setting one never changes the other, so a
     * reader that honours the limit must check both.
     */
    public int getMaxBuynumLimitFlag() {
        return maxBuynumLimitFlag;
    }

    public void setMaxBuynumLimitFlag(int maxBuynumLimitFlag) {
        this.maxBuynumLimitFlag = maxBuynumLimitFlag;
    }

    public int getMaxBuynumLimit() {
        return maxBuynumLimit;
    }

    public void setMaxBuynumLimit(int maxBuynumLimit) {
        this.maxBuynumLimit = maxBuynumLimit;
    }

    /**
     * The minimum quantity is kept apart from lowerBuynumLimitFlag in the same way: the value can
     * be non-zero while the flag reads 0.
     */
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
     * hasProm and promInfoVo are set independently, so promInfoVo can be null whatever hasProm
     * holds.
     */
    public int getHasProm() {
        return hasProm;
    }

    public void setHasProm(int hasProm) {
        this.hasProm = hasProm;
    }

    /**
     * Returns the stored PromInfoVoBean itself, so changes made through it show up in this
     * product.
     */
    public PromInfoVoBean getPromInfoVo() {
        return promInfoVo;
    }

    public void setPromInfoVo(PromInfoVoBean promInfoVo) {
        this.promInfoVo = promInfoVo;
    }

    public String getTaxDescDetail() {
        return taxDescDetail;
    }

    public void setTaxDescDetail(String taxDescDetail) {
        this.taxDescDetail = taxDescDetail;
    }

    /**
     * The price stays a string exactly as passed in. No parsing or rounding happens here, and its
     * getter appears further down the class.
     */
    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Freight is a string apart from isFreightFree. Nothing here forces the amount to match the
     * free-shipping marker.
     */
    public String getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }

    public int getCanReturnChange() {
        return canReturnChange;
    }

    public void setCanReturnChange(int canReturnChange) {
        this.canReturnChange = canReturnChange;
    }

    public int getIsFreightFree() {
        return isFreightFree;
    }

    public void setIsFreightFree(int isFreightFree) {
        this.isFreightFree = isFreightFree;
    }

    /**
     * Cross-border marker. countryName and countryImgUrl are set separately and are not cleared
     * when this changes.
     */
    public int getIsCrossBorder() {
        return isCrossBorder;
    }

    public void setIsCrossBorder(int isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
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

    public String getCustomsType() {
        return customsType;
    }

    public void setCustomsType(String customsType) {
        this.customsType = customsType;
    }

    /**
     * Purchase-limit text, kept apart from the numeric limits above. Changing those numbers does
     * not update this text.
     */
    public String getSaleLimitDesc() {
        return saleLimitDesc;
    }

    public void setSaleLimitDesc(String saleLimitDesc) {
        this.saleLimitDesc = saleLimitDesc;
    }

    /**
     * Short tax text. taxDescDetail holds the longer one, and the two are set independently.
     */
    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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

    /**
     * Getter paired with setOriginalPrice above. It returns null until that setter has run.
     */
    public String getOriginalPrice() {
        return originalPrice;
    }

    public int getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(int isSerial) {
        this.isSerial = isSerial;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public int getCanShow() {
        return canShow;
    }

    public void setCanShow(int canShow) {
        this.canShow = canShow;
    }

    public int getCanSale() {
        return canSale;
    }

    public void setCanSale(int canSale) {
        this.canSale = canSale;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits to it change this product's
     * images.
     */
    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * Keeps the reference it is given. Later changes to that list by the caller are visible here,
     * and null is stored as is.
     */
    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Spec attributes such as size or colour. The list is returned by reference, like imgList.
     */
    public List<SerialAttrListBean> getSerialAttrList() {
        return serialAttrList;
    }

    public void setSerialAttrList(List<SerialAttrListBean> serialAttrList) {
        this.serialAttrList = serialAttrList;
    }


    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    /**
     * Stores the SKU list reference unchanged. A null argument leaves getSkuList returning null.
     */
    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * One product image. This nested type is distinct from TlpGoodsBean.ImgListBean even though
     * both have the same two fields, and unlike the outer class it does not implement Marker.
     */
    public static class ImgListBean {
        //是否主图
        private int isMain;
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * Main-image marker of this image. Nothing here limits how many images in imgList carry
         * it.
         */
        public int getIsMain() {
            return isMain;
        }

        public void setIsMain(int isMain) {
            this.isMain = isMain;
        }
    }

}
