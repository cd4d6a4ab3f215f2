/*
 * Holds one entry of a message channel list: title, content, channel and type codes, the send time
 * in two string forms, image URLs, a UI type code, and a nested attribute object with the ids,
 * codes and amounts a message may refer to. It is a plain mutable bean with no logic, and every
 * getter returns exactly what its setter stored. The public int constants name the codes in
 * separate groups, and several groups reuse the same numbers.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class MessageChannelItemBean implements Marker {

    /**
     * Default for messageUIType; -999 lies below every other code in this class, whose values run
     * from 1 to 80, so an item whose UI type was never set can't be mistaken for a real one.
     */
    public static final int MESSAGE_UI_TYPE_UNKNOWN = -999;
    /**
     * UI type codes run 1 to 14, except the groupon reminder, which sits at 41 instead of inside
     * that run.
     */
    public static final int MESSAGE_UI_TYPE_TRADE_SINGLE_SKU = 1;
    public static final int MESSAGE_UI_TYPE_TRADE_MORE_SKU = 2;
    public static final int MESSAGE_UI_TYPE_ACTIVITY_COUPON = 3;
    public static final int MESSAGE_UI_TYPE_ACTIVITY_GROUPON_PAID = 4;
    public static final int MESSAGE_UI_TYPE_ACTIVITY_GROUPON_REMIND = 41;
    public static final int MESSAGE_UI_TYPE_ACTIVITY_PRESELL = 5;
    public static final int MESSAGE_UI_TYPE_MEMBER_SINGLE_SKU = 6;
    public static final int MESSAGE_UI_TYPE_MEMBER_MORE_SKU = 7;
    public static final int MESSAGE_UI_TYPE_MEMBER_INCOME = 8;
    public static final int MESSAGE_UI_TYPE_MEMBER_WITHDRAW_MONEY_PASS = 9;
    public static final int MESSAGE_UI_TYPE_MEMBER_WITHDRAW_MONEY_FAIL = 10;
    public static final int MESSAGE_UI_TYPE_MEMBER_INVITE_SUCCESS = 11;

    public static final int MESSAGE_UI_TYPE_MEMBER_COLLEGE_COURSE = 12;
    public static final int MESSAGE_UI_TYPE_MEMBER_COLLEGE_ADVERTISE = 13;
    public static final int MESSAGE_UI_TYPE_SELECTION = 14;

    /**
     * Message codes from 29 upward; none of them equals a MESSAGE_UI_TYPE value, 41 included, and
     * their order in the source has no meaning (80 is declared before 70, 53 before 52).
     */
    public static final int COUPON_OVERDUE_REMIND = 30;
    public static final int GROUPON_SUCCESS = 31;
    public static final int GROUPON_REMIND = 32;
    public static final int GROUPON_FAIL_PAY = 33;
    public static final int PRE_SAIL_BEFORE_PURCHASE = 34;
    public static final int PRE_SAIL_PURCHASE = 35;
    public static final int LIMIT_TIME_BUY_REMIND = 36;
    public static final int GROUPON_FAIL_UN_PAY = 37;
    public static final int DISCOUNT = 80;
    public static final int NOTICE = 70;
    public static final int PROFIT_RECEVE = 53;
    public static final int PROFIT_USED_BY_SELF = 52;

    public static final int PRODUCT_SELL = 51;//商品售出
    public static final int PRODUCT_OFF = 50;//我的优选里面的商品下架了
    public static final int SEND_COUPON_TICKET  = 29;
    /**
     * GRF_AUDIT_SUCCESS reuses 9, the same number as MESSAGE_UI_TYPE_MEMBER_WITHDRAW_MONEY_PASS,
     * so a raw 9 only means something once the group it came from is known.
     */
    public static final int GRF_AUDIT_SUCCESS   = 9;    // 退货申请审核通过

    /**
     * Order status codes 1 to 8 each equal a UI type code (SO_DELIVERY and
     * MESSAGE_UI_TYPE_TRADE_MORE_SKU are both 2), so keep the two groups apart when switching on a
     * value.
     */
    public static final int SO_NOT_PURCHANSE	= 1;
    public static final int SO_DELIVERY		    = 2;
    public static final int SO_SEEDING			= 3;
    public static final int SO_RECIVE			= 4;
    public static final int SO_OVERTIME			= 5;
    public static final int SO_CANCEL_BACKEND	= 6;
    public static final int SO_CANCEL_CUSTOMS	= 7;
    public static final int SO_CANCEL_AUDIT	    = 8;

    /**
     * Withdrawal, invite and college codes complete the run from PRODUCT_OFF (50) to
     * JALVOLOR_COLLEGE_ARTCLE (59) with no gaps, so a new code in this run needs a number outside
     * 50 to 59.
     */
    public static final int APPLY_GET_CASH_SUCCESS = 54;//申请提现成功
    public static final int APPLY_GET_CASH_FAIL = 55;//申请提现失败

    public static final int INVITE_MARKER_FAIL = 56;//邀请人变成买手失败
    public static final int INVITE_MARKER_SUCCESS = 57;//邀请人变成买手成功


    public static final int JALVOLOR_COLLEGE_COURSE = 58;//泰铺精彩课程
    public static final int JALVOLOR_COLLEGE_ARTCLE = 59;//赠送一篇文章



    /**
     * Every field is a boxed type or a reference, so anything missing from the source data stays
     * null rather than zero; only messageUIType has a non-null default.
     */
    private Long id;
    /**
     * 消息标题
     */
    private String messageTitle;
    /**
     * 消息内容
     */
    private String messageContent;
    /**
     * 消息渠道
     */
    private Integer messageChannel;
    /**
     * 消息类型
     */
    private Integer messageType;
    /**
     * 发送时间
     */
    private String sendTime;
    /**
     * 消息属性对象
     */
    private MessageAttrVoBean messageAttrVo;


    /**
     * sendTimeStr is stored apart from sendTime and neither setter touches the other, so whoever
     * fills the bean must set both if both are read.
     */
    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    private String sendTimeStr;


    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Keeps the caller's list reference as is: later changes to that list show through this bean,
     * and null stays null.
     */
    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    private List<String> imgUrlList;

    /**
     * Keeps MESSAGE_UI_TYPE_UNKNOWN until setMessageUIType is called; passing null to the setter
     * replaces the default with null.
     */
    private Integer messageUIType = MESSAGE_UI_TYPE_UNKNOWN;

    public Integer getMessageUIType() {

        return messageUIType;
    }

    public void setMessageUIType(Integer messageUIType) {
        this.messageUIType = messageUIType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Integer getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(Integer messageChannel) {
        this.messageChannel = messageChannel;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public MessageAttrVoBean getMessageAttrVo() {
        return messageAttrVo;
    }

    public void setMessageAttrVo(MessageAttrVoBean messageAttrVo) {
        this.messageAttrVo = messageAttrVo;
    }

    /**
     * Static nested attribute bag carried by each message; which fields are filled depends on the
     * message, and the class neither checks nor derives any of them.
     */
    public static class MessageAttrVoBean {

        /**
         * Amounts (amout, price) are kept as strings and ids as Long, so no parsing or rounding
         * happens here; callers doing arithmetic must parse them and handle null.
         */
        private Long activityId;
        private String skipUrl;
        //金额 在优惠券过期消息
        private String amout;
        //在优惠券过期消息中的 skuid
        private Long skuId;
        // skuNum
        private String skuNum;
        /**
         * soCode is the order code as text, held separately from the numeric soId below; nothing
         * here keeps the two consistent.
         */
        private String soCode;
        //  活动id 三种活动（代课活动、拼团活动、抽奖活动id）
        private Long grouonId;
        //  在优惠券中 的 参与拼团活动的  skucode
        private String skuCode;
        //  在优惠券中 的 下单  的订单号
        private Long soId;
        //现金退货订单号
        private String grfCode;
        //提现微信昵称
        private String wechartNickName;
        //现金的来源或则 现金使用的地方
        private String price;
        //现金使用的地方 跳转的类型
        private String tipMsg;
        //申请提现时间
        private String dateTime;
        //课程 id
        private Long courseId;
        /**
         * Stored as given, with no format check.
         */
        private String phone;


        public Long getSkuId() {
            return skuId;
        }

        public void setSkuId(Long skuId) {
            this.skuId = skuId;
        }

        public Long getSoId() {
            return soId;
        }

        public void setSoId(Long soId) {
            this.soId = soId;
        }

        public Long getGrouonId() {
            return grouonId;
        }

        public void setGrouonId(Long grouonId) {
            this.grouonId = grouonId;
        }

        public String getSoCode() {
            return soCode;
        }

        public void setSoCode(String soCode) {
            this.soCode = soCode;
        }

        public String getGrfCode() {
            return grfCode;
        }

        public void setGrfCode(String grfCode) {
            this.grfCode = grfCode;
        }

        public String getWechartNickName() {
            return wechartNickName;
        }

        public void setWechartNickName(String wechartNickName) {
            this.wechartNickName = wechartNickName;
        }


        public String getAmout() {
            return amout;
        }

        public void setAmout(String amout) {
            this.amout = amout;
        }

        public String getSkuNum() {
            return skuNum;
        }

        public void setSkuNum(String skuNum) {
            this.skuNum = skuNum;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Long getActivityId() {
            return activityId;
        }

        public void setActivityId(Long activityId) {
            this.activityId = activityId;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

        public String getTipMsg() {
            return tipMsg;
        }

        public void setTipMsg(String tipMsg) {
            this.tipMsg = tipMsg;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public Long getCourseId() {
            return courseId;
        }

        public void setCourseId(Long courseId) {
            this.courseId = courseId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
