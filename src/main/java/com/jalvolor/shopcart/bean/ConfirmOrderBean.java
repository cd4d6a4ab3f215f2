/*
 * Carries the data shown on the order-confirmation screen: amounts held both as doubles and as
 * ready-made display strings, the chosen address, invoice, coupon and cross-border identity, and
 * the order lines as cart item beans. The presenter's requests for order types 7 and 6 return it
 * directly. For the group-buy path, the presenter builds one by hand from GroupConfirmOrderBean,
 * filling only the address, invoice, one item line, display strings, identity, tax string,
 * cross-border flag and customs type. GroupConfirmOrderBean reuses the nested types, so changing
 * them affects both beans.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderBean implements Marker {

    public double totalPaidAmount;
    public String orderType;
    public int version;
    public double checkedPaidAmount;
    public boolean existsFrequentUsedInvoice;
    public ReceiveAddressVOBean userAddressVO;
    public int checkedSkuQuantity;
    public long userId;
    public String checkedPaidAmountStr;
    /**
     * Boxed so it can stay null; the group-buy path copies the group bean's value straight in,
     * null included.
     */
    public Integer customsType;
    public UserCouponVBean userCouponVO;
    public String totalAmountStr;
    public double checkedTotalSalePrice;
    public double checkedDiscountAmount;
    public boolean existsDefaultReceiveAddressVO;
    public String checkedDiscountAmountStr;
    public double paidByAccount;
    public InvoiceVOBean userInvoiceVO;
    public String idCard;
    public String deliverFeeStr;
    public double paidByCoupon;
    public double totalAmount;
    public int canReturnChange;
    public String multiTaxRateStr;
    public double multiTaxRate;

    public boolean groupon;//是否是拼团商品
    public boolean abroadSku;//是否是跨境商品
    public Integer isMustInvoice;
    public double deliverFee;//运费
    //跨境身份实体类
    public UserGlobalIdentify userGlobalIdentify;
    public String totalPaidAmountStr;
    /**
     * Order lines reuse the cart's item type; on the group-buy path this list holds exactly one
     * item built from the group bean.
     */
    public List<ShopCartV2Bean.ShoppingCartItemVOsBean> saleOrderItemVOs;
    public List<Long> couponIdList;
    public int checkedCartItemNum;

    /**
     * Also held by GroupConfirmOrderBean as globalIdentify, which the group-buy path assigns here
     * unchanged.
     */
    public static class UserGlobalIdentify {
        public Long id;
        public Integer highVerifyFlag;
        public String certificateNumber;
        public Integer certificateType;
        public String username;
        public Integer isAuthenticated;//是否已经认证
    }

    public static class ReceiveAddressVOBean {

        public String cityName;
        public String townName;
        public String isDefault;
        public String sortNo;
        public String userId;
        public String id;
        public String provinceId;
        public String detailAddress;
        public String consigneeMobile;
        public String provinceName;
        public String cityId;
        public String countyId;
        public String countyName;
        public String consignee;
        public String townId;
    }

    public static class UserCouponVBean {

        //couponActivityId	long	优惠券活动Id
        //couponId	long	用户优惠券Id 优惠券的id
        public long couponActivityId;
        public long couponId;
        public int couponProductType;
        /**
         * Amounts are kept both as BigDecimal and as display strings; nothing here keeps the two
         * in step.
         */
        public BigDecimal reachMoneyAmount;
        public BigDecimal reduceMoneyAmount;
        public String reachMoneyAmountStr;
        public String reduceMoneyAmountStr;

        public UserCouponVBean() {

        }

    }

    public static class InvoiceVOBean {

        public String isDefault;
        public String userId;
        public String id;
        public String invoicePattern;
        public String dutyparagraph;
        public String invoiceType;
        public String invoiceTitle;
        public String invoiceContentType;
        public String invoiceEmail;
        public String invoiceMobile;
        public String sortNo;
        public String invoiceContentId;
        public String invoiceTitleType;
    }


}
