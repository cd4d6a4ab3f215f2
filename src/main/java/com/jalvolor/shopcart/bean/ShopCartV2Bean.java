/*
 * Holds a shopping cart as plain data: an outer object with cart-wide amounts, counts and flags,
 * and a list of item objects. Each item may carry its own nested list of gift items, a customs
 * record and a list of two-count rule entries. Apart from the fixed view type an item reports,
 * every class here only stores what its setters receive and hands it back through its getters;
 * nothing is computed, validated or kept in step between fields. Items implement MultiItemEntity,
 * so a multi-type adapter from the BaseRecyclerViewAdapterHelper library can take them as rows.
 * Numeric primitives read as zero, booleans as false, and object fields as null until set.
 */
package com.jalvolor.shopcart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * The cart-wide totals sit beside the item list but are never derived from it: changing an item's
 * quantity or checked flag leaves these fields as they were, so the outer values and the items
 * must be updated together to stay consistent.
 */
public class ShopCartV2Bean implements Marker {

    /**
     * A primitive double, so a value that was never set reads as 0.0 and cannot be told apart from
     * a real zero total.
     */
    private double totalSalePrice;
    private double discountAmount;
    private double paidAmount;
    private double totalCommission;
    /**
     * Counts are plain ints with no bounds check; a negative number passed to the setter is stored
     * and returned unchanged.
     */
    private int checkedCartItemNum;
    private int checkedSkuQuantity;
    private double checkedTotalSalePrice;
    private double checkedDiscountAmount;
    /**
     * Kept apart from checkedDiscountAmount: setting one never updates the other, so code that
     * changes the number must also refresh this text, or the two will disagree.
     */
    private String checkedDiscountAmountStr;
    private double checkedPaidAmount;
    /**
     * Same rule as the discount text: independent of checkedPaidAmount, and null until its own
     * setter runs.
     */
    private String checkedPaidAmountStr;
    private double checkedTotalCommission;
    private int totalCartItemNum;
    /**
     * Cart-level flag with no link to the groupon flag on each item; setting one leaves the others
     * untouched.
     */
    private boolean groupon;
    private int totalSkuQuantity;
    private boolean abroadSku;
    /**
     * Separate from the userId held on each item; the two are neither linked nor compared.
     */
    private long userId;
    private String userName;
    /**
     * Stored and returned unchanged; the item class has its own version field with no tie to this
     * one.
     */
    private int version;
    /**
     * Not derived from the items' checked flags: with three items of which one is unchecked, this
     * still reads true if it was last set true.
     */
    private boolean allSelect;
    /**
     * Null until set. The setter keeps the caller's list reference and the getter returns that
     * same list, so adding or removing through either changes what this bean holds.
     */
    private List<ShoppingCartItemVOsBean> shoppingCartItemVOs;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getTotalSalePrice() {
        return totalSalePrice;
    }

    /**
     * Overwrites only this field; checkedTotalSalePrice and the items' own totals keep their
     * values.
     */
    public void setTotalSalePrice(double totalSalePrice) {
        this.totalSalePrice = totalSalePrice;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public int getCheckedCartItemNum() {
        return checkedCartItemNum;
    }

    public void setCheckedCartItemNum(int checkedCartItemNum) {
        this.checkedCartItemNum = checkedCartItemNum;
    }

    public int getCheckedSkuQuantity() {
        return checkedSkuQuantity;
    }

    public void setCheckedSkuQuantity(int checkedSkuQuantity) {
        this.checkedSkuQuantity = checkedSkuQuantity;
    }

    public int getTotalCartItemNum() {
        return totalCartItemNum;
    }

    public void setTotalCartItemNum(int totalCartItemNum) {
        this.totalCartItemNum = totalCartItemNum;
    }

    public int getTotalSkuQuantity() {
        return totalSkuQuantity;
    }

    public void setTotalSkuQuantity(int totalSkuQuantity) {
        this.totalSkuQuantity = totalSkuQuantity;
    }

    public double getCheckedTotalSalePrice() {
        return checkedTotalSalePrice;
    }

    public void setCheckedTotalSalePrice(double checkedTotalSalePrice) {
        this.checkedTotalSalePrice = checkedTotalSalePrice;
    }

    public double getCheckedDiscountAmount() {
        return checkedDiscountAmount;
    }

    public void setCheckedDiscountAmount(double checkedDiscountAmount) {
        this.checkedDiscountAmount = checkedDiscountAmount;
    }

    public double getCheckedPaidAmount() {
        return checkedPaidAmount;
    }

    public void setCheckedPaidAmount(double checkedPaidAmount) {
        this.checkedPaidAmount = checkedPaidAmount;
    }

    public double getCheckedTotalCommission() {
        return checkedTotalCommission;
    }

    public void setCheckedTotalCommission(double checkedTotalCommission) {
        this.checkedTotalCommission = checkedTotalCommission;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isGroupon() {
        return groupon;
    }

    public void setGroupon(boolean groupon) {
        this.groupon = groupon;
    }

    public boolean isAbroadSku() {
        return abroadSku;
    }

    public void setAbroadSku(boolean abroadSku) {
        this.abroadSku = abroadSku;
    }

    /**
     * Returns the stored flag only; no scan of shoppingCartItemVOs happens here.
     */
    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public List<ShoppingCartItemVOsBean> getShoppingCartItemVOs() {
        return shoppingCartItemVOs;
    }

    public void setShoppingCartItemVOs(List<ShoppingCartItemVOsBean> shoppingCartItemVOs) {
        this.shoppingCartItemVOs = shoppingCartItemVOs;
    }

    public String getCheckedDiscountAmountStr() {
        return checkedDiscountAmountStr;
    }

    public void setCheckedDiscountAmountStr(String checkedDiscountAmountStr) {
        this.checkedDiscountAmountStr = checkedDiscountAmountStr;
    }

    public String getCheckedPaidAmountStr() {
        return checkedPaidAmountStr;
    }

    public void setCheckedPaidAmountStr(String checkedPaidAmountStr) {
        this.checkedPaidAmountStr = checkedPaidAmountStr;
    }

    /**
     * Declares no members, so an instance carries no state of its own.
     */
    public static class ShoppingCartItemVOsMapBean {
    }

    /**
     * One cart line. Being a static nested class, it can be created without an outer cart object,
     * and its gifts list holds more objects of this same type.
     */
    public static class ShoppingCartItemVOsBean implements MultiItemEntity {

        /**
         * Shop identity is held as text while merchantId below is an int; this class does not
         * relate the two.
         */
        private String shopId;
        private String shopName;
        /**
         * An int rather than a boolean, like the other can- and is-prefixed int fields below; any
         * integer the setter gets is kept, and 0 is the value when nothing was set.
         */
        private int canShow;
        private String productCname;
        private String productSubTitle;
        private long userId;
        private String skuCode;
        /**
         * No check against availableStock, lowerBuynumLimit or upperBuynumLimit happens here;
         * callers that change the quantity must enforce those limits themselves.
         */
        private int quantity;
        private double unitSalePrice;
        private double unitDiscountAmount;
        private String unitDiscountAmountStr;
        private double unitPaidAmount;
        private String unitPaidAmountStr;
        /**
         * Item amounts are stored, not computed: with quantity 2 and unitSalePrice 10.0,
         * totalSalePrice stays at whatever was last set rather than becoming 20.0.
         */
        private double totalSalePrice;
        private double discountAmount;
        private double paidAmount;
        private double unitCommission;
        /**
         * Each Str field here is independent of its double partner; setting unitCommission leaves
         * this text as it was.
         */
        private String unitCommissionStr;
        private double commission;
        private int version;
        private String picUrl;
        private int availableStock;
        /**
         * Null until set; the setter stores the given list reference without copying it.
         */
        private List<String> couponLabels;

        private int giftNum;

        /**
         * This item's own flag only; it does not spread to the gifts list or to the cart's
         * allSelect.
         */
        private boolean checked;

        private boolean active;

        private int merchantId;
        /**
         * A gift may itself list gifts, so code that walks this tree should expect a null list at
         * any level.
         */
        private List<ShoppingCartItemVOsBean> gifts;

        /**
         * Starts false on every new item; only setCanBeDel turns it on.
         */
        private boolean canBeDel = false;
        private boolean spp;

        /**
         * The boxed fields here can be null, unlike the primitives: unboxing a null, as in int t =
         * getPromotionType(), throws NullPointerException, so check for null first.
         */
        private Long promotionId;
        private Integer promotionType;
        private Integer promSubType;
        private String promLabel;
        private String promInvalidMsg;
        private int isGift;
        private int isPromActivityValid;
        private Integer giftBtType;
        //拼团标识
        private boolean groupon;
        private long activityId;
        private Integer lowerBuynumLimit;
        /**
         * Null and 0 differ: null means no value was set, while 0 is a stored number; this class
         * gives neither a special meaning.
         */
        private Integer upperBuynumLimit;  //限购
        private int activityType;
        private int spuId;
        private String spuCode;
        private int productId;
        private String productCode;
        private int platformSource;
        /**
         * Null until set; read its fields only after a null check.
         */
        private ShoppingSkuCunstomsVoBean shoppingSkuCunstomsVo;
        private int isMustInvoice;
        private int canReturnChange;
        /**
         * Stored independently of giftNum, maxGiftNum and the size of gifts; no arithmetic links
         * them.
         */
        private int leftGiftNum;

        private int shareUserId;
        private int isCross;
        private int canSale;

        /**
         * Independent of unitSalePrice; neither setter touches the other field.
         */
        private double unitFirstSalePrice;

        private int maxGiftNum;

        /**
         * Kept as raw text; no date parsing or format check happens in this class.
         */
        private String addTime;
        private String serialInfo;
        private String notActiveReason;//不可用原因
        private int notActiveType;//不可用原因类型
        private String userLevel;//用户等级

        /**
         * Null until set; the order of entries is whatever order the supplied list has.
         */
        private List<RromRuleBean> promRules;
        //活动标签小图片 地址
        private String activityTagPic;
        private boolean tlp;

        public String getActivityTagPic() {
            return activityTagPic;
        }

        public void setActivityTagPic(String activityTagPic) {
            this.activityTagPic = activityTagPic;
        }

        public String getUnitDiscountAmountStr() {
            return unitDiscountAmountStr;
        }

        public void setUnitDiscountAmountStr(String unitDiscountAmountStr) {
            this.unitDiscountAmountStr = unitDiscountAmountStr;
        }

        public String getUnitPaidAmountStr() {
            return unitPaidAmountStr;
        }

        public void setUnitPaidAmountStr(String unitPaidAmountStr) {
            this.unitPaidAmountStr = unitPaidAmountStr;
        }

        public String getUnitCommissionStr() {
            return unitCommissionStr;
        }

        public void setUnitCommissionStr(String unitCommissionStr) {
            this.unitCommissionStr = unitCommissionStr;
        }

        /**
         * May return null; see the note on the boxed fields above.
         */
        public Integer getLowerBuynumLimit() {
            return lowerBuynumLimit;
        }

        public void setLowerBuynumLimit(Integer lowerBuynumLimit) {
            this.lowerBuynumLimit = lowerBuynumLimit;
        }

        public Integer getUpperBuynumLimit() {
            return upperBuynumLimit;
        }

        public void setUpperBuynumLimit(Integer upperBuynumLimit) {
            this.upperBuynumLimit = upperBuynumLimit;
        }

        public boolean isSpp() {
            return spp;
        }

        public void setSpp(boolean spp) {
            this.spp = spp;
        }

        public long getActivityId() {
            return activityId;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public boolean isTlp() {
            return tlp;
        }

        public void setTlp(boolean tlp) {
            this.tlp = tlp;
        }

        public int getMaxGiftNum() {
            return maxGiftNum;
        }

        public void setMaxGiftNum(int maxGiftNum) {
            this.maxGiftNum = maxGiftNum;
        }

        public boolean isCanBeDel() {
            return canBeDel;
        }

        public void setCanBeDel(boolean canBeDel) {
            this.canBeDel = canBeDel;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getUnitSalePrice() {
            return unitSalePrice;
        }

        public void setUnitSalePrice(double unitSalePrice) {
            this.unitSalePrice = unitSalePrice;
        }

        public double getUnitFirstSalePrice() {
            return unitFirstSalePrice;
        }

        public void setUnitFirstSalePrice(double unitFirstSalePrice) {
            this.unitFirstSalePrice = unitFirstSalePrice;
        }

        public double getUnitDiscountAmount() {
            return unitDiscountAmount;
        }

        public void setUnitDiscountAmount(double unitDiscountAmount) {
            this.unitDiscountAmount = unitDiscountAmount;
        }

        public double getUnitPaidAmount() {
            return unitPaidAmount;
        }

        public void setUnitPaidAmount(double unitPaidAmount) {
            this.unitPaidAmount = unitPaidAmount;
        }

        public double getTotalSalePrice() {
            return totalSalePrice;
        }

        public void setTotalSalePrice(double totalSalePrice) {
            this.totalSalePrice = totalSalePrice;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(double paidAmount) {
            this.paidAmount = paidAmount;
        }

        public double getUnitCommission() {
            return unitCommission;
        }

        public void setUnitCommission(double unitCommission) {
            this.unitCommission = unitCommission;
        }

        public double getCommission() {
            return commission;
        }

        public void setCommission(double commission) {
            this.commission = commission;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getShareUserId() {
            return shareUserId;
        }

        public void setShareUserId(int shareUserId) {
            this.shareUserId = shareUserId;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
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

        public int getIsCross() {
            return isCross;
        }

        public void setIsCross(int isCross) {
            this.isCross = isCross;
        }

        public int getSpuId() {
            return spuId;
        }

        public void setSpuId(int spuId) {
            this.spuId = spuId;
        }

        public String getSpuCode() {
            return spuCode;
        }

        public void setSpuCode(String spuCode) {
            this.spuCode = spuCode;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSerialInfo() {
            return serialInfo;
        }

        public void setSerialInfo(String serialInfo) {
            this.serialInfo = serialInfo;
        }

        public String getNotActiveReason() {
            return notActiveReason;
        }

        public void setNotActiveReason(String notActiveReason) {
            this.notActiveReason = notActiveReason;
        }

        public int getNotActiveType() {
            return notActiveType;
        }

        public void setNotActiveType(int notActiveType) {
            this.notActiveType = notActiveType;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public int getAvailableStock() {
            return availableStock;
        }

        public void setAvailableStock(int availableStock) {
            this.availableStock = availableStock;
        }

        public int getPlatformSource() {
            return platformSource;
        }

        public void setPlatformSource(int platformSource) {
            this.platformSource = platformSource;
        }

        public int getIsMustInvoice() {
            return isMustInvoice;
        }

        public void setIsMustInvoice(int isMustInvoice) {
            this.isMustInvoice = isMustInvoice;
        }

        public ShoppingSkuCunstomsVoBean getShoppingSkuCunstomsVo() {
            return shoppingSkuCunstomsVo;
        }

        public void setShoppingSkuCunstomsVo(ShoppingSkuCunstomsVoBean shoppingSkuCunstomsVo) {
            this.shoppingSkuCunstomsVo = shoppingSkuCunstomsVo;
        }

        public int getCanReturnChange() {
            return canReturnChange;
        }

        public void setCanReturnChange(int canReturnChange) {
            this.canReturnChange = canReturnChange;
        }

        /**
         * May return null. Comparing two results with == compares references, which can fail for
         * equal values outside the small Long cache range, so use equals.
         */
        public Long getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(Long promotionId) {
            this.promotionId = promotionId;
        }

        public Integer getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(Integer promotionType) {
            this.promotionType = promotionType;
        }

        public Integer getPromSubType() {
            return promSubType;
        }

        public void setPromSubType(Integer promSubType) {
            this.promSubType = promSubType;
        }

        public String getPromLabel() {
            return promLabel;
        }

        public void setPromLabel(String promLabel) {
            this.promLabel = promLabel;
        }

        public String getPromInvalidMsg() {
            return promInvalidMsg;
        }

        public void setPromInvalidMsg(String promInvalidMsg) {
            this.promInvalidMsg = promInvalidMsg;
        }

        public int getIsGift() {
            return isGift;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public int getIsPromActivityValid() {
            return isPromActivityValid;
        }

        public void setIsPromActivityValid(int isPromActivityValid) {
            this.isPromActivityValid = isPromActivityValid;
        }

        public Integer getGiftBtType() {
            return giftBtType;
        }

        public void setGiftBtType(Integer giftBtType) {
            this.giftBtType = giftBtType;
        }

        public boolean isGroupon() {
            return groupon;
        }

        public void setGroupon(boolean groupon) {
            this.groupon = groupon;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getLeftGiftNum() {
            return leftGiftNum;
        }

        public void setLeftGiftNum(int leftGiftNum) {
            this.leftGiftNum = leftGiftNum;
        }

        public List<RromRuleBean> getPromRules() {
            return promRules;
        }

        public void setPromRules(List<RromRuleBean> promRules) {
            this.promRules = promRules;
        }

        public List<String> getCouponLabels() {
            return couponLabels;
        }

        public void setCouponLabels(List<String> couponLabels) {
            this.couponLabels = couponLabels;
        }

        public List<ShoppingCartItemVOsBean> getGifts() {
            return gifts;
        }

        /**
         * Stores the caller's list reference; later changes to that list show through getGifts.
         */
        public void setGifts(List<ShoppingCartItemVOsBean> gifts) {
            this.gifts = gifts;
        }

        // every cart item uses the same adapter view type
        @Override
        public int getItemType() {
            // The value ignores every field, so a gift, an inactive item and a normal one all get
            // the same layout key, and a multi-type adapter needs a layout registered for type 1.
            return 1;
        }

        /**
         * Static and nested inside the item class; holds one item's customs and tax record, and a
         * cart item refers to at most one of these.
         */
        public static class ShoppingSkuCunstomsVoBean {

            private long skuId;
            private String skuCode;
            private String productCname;
            /**
             * Each rate is stored as given with no range check or scaling, so its unit is whatever
             * the supplier of the data uses.
             */
            private double vatTaxRate;
            private double saleTaxRate;
            private double customsTaxRate;
            private double multiTaxRate;
            private String recordUnit;
            /**
             * Stored with no unit conversion or check for negative values.
             */
            private double grossWeight;
            /**
             * The numeric type and customsTypeDesc are set separately; changing one does not
             * update the text of the other.
             */
            private int customsType;
            private String customsTypeDesc;

            public long getSkuId() {
                return skuId;
            }

            public void setSkuId(long skuId) {
                this.skuId = skuId;
            }

            public String getSkuCode() {
                return skuCode;
            }

            public void setSkuCode(String skuCode) {
                this.skuCode = skuCode;
            }

            public String getProductCname() {
                return productCname;
            }

            public void setProductCname(String productCname) {
                this.productCname = productCname;
            }

            public double getVatTaxRate() {
                return vatTaxRate;
            }

            public void setVatTaxRate(double vatTaxRate) {
                this.vatTaxRate = vatTaxRate;
            }

            public double getSaleTaxRate() {
                return saleTaxRate;
            }

            public void setSaleTaxRate(double saleTaxRate) {
                this.saleTaxRate = saleTaxRate;
            }

            public double getCustomsTaxRate() {
                return customsTaxRate;
            }

            public void setCustomsTaxRate(double customsTaxRate) {
                this.customsTaxRate = customsTaxRate;
            }

            public double getMultiTaxRate() {
                return multiTaxRate;
            }

            public void setMultiTaxRate(double multiTaxRate) {
                this.multiTaxRate = multiTaxRate;
            }

            public String getRecordUnit() {
                return recordUnit;
            }

            public void setRecordUnit(String recordUnit) {
                this.recordUnit = recordUnit;
            }

            public double getGrossWeight() {
                return grossWeight;
            }

            public void setGrossWeight(double grossWeight) {
                this.grossWeight = grossWeight;
            }

            public int getCustomsType() {
                return customsType;
            }

            public void setCustomsType(int customsType) {
                this.customsType = customsType;
            }

            public String getCustomsTypeDesc() {
                return customsTypeDesc;
            }

            public void setCustomsTypeDesc(String customsTypeDesc) {
                this.customsTypeDesc = customsTypeDesc;
            }
        }

        /**
         * Holds two counts per entry; both default to 0, and no relation between them is enforced
         * here.
         */
        public static class RromRuleBean {

            private int purchaseNum;
            private int giftNum;

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public int getGiftNum() {
                return giftNum;
            }

            public void setGiftNum(int giftNum) {
                this.giftNum = giftNum;
            }
        }
    }
}
