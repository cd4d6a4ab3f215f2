/*
 * Enumerates message types, each pairing a numeric code with a Chinese display name. The codes 9,
 * 31, 33, 34, 35, 36 and 37 equal the message-type constants that the channel adapter compares
 * with getMessageType.
 */
package com.jalvolor.optimize.message;

/**
 * File description:
 * 消息类型
 */
@Deprecated
public enum MessageType {
    SO_NOT_PURCHANSE(1, "订单未付款"),
    SO_DELIVERY(2, "订单已发货"),
    SO_SEEDING(3, "订单派送中"),
    SO_RECIVE(4, "订单已签收"),
    SO_OVERTIME(5, "订单超时"),
    SO_CANCEL_BACKEND(6, "订单取消-后台取消"),
    SO_CANCEL_CUSTOMS(7, "订单取消-报关失败"),
    SO_CANCEL_AUDIT(8, "订单取消(审核订单：不通过)"),
    GRF_AUDIT_SUCCESS(9, "售后审核通过"),
    SEND_COUPON_TICKET(29, "发券给用户"),
    COUPON_OVERDUE_REMIND(30, "优惠券过期"),
    GROUPON_SUCCESS(31, "拼团成功"),
    GROUPON_REMIND(32, "拼团提醒"),
    GROUPON_FAIL_PAY(33, "拼团失败-已付款"),
    PRE_SAIL_BEFORE_PURCHASE(34, "预售提醒(即将开始支付尾款)"),
    PRE_SAIL_PURCHASE(35, "预售提醒(尾款支付) "),
    LIMIT_TIME_BUY_REMIND(36, "限时购提醒"),
    GROUPON_FAIL_UN_PAY(37, "拼团失败-未付款"),
    PRODUCT_OFF(50, "商品下架"),
    PRODUCT_SELL(51, "销售收益(商品售出)"),
    PROFIT_USED_BY_SELF(52, "自用收益"),
    PROFIT_RECEVE(53, "收益到账"),
    APPLY_GET_CASH_SUCCESS(54, "提现申请通过"),
    APPLY_GET_CASH_FAIL(55, "提现申请失败"),
    INVITE_MARKER_FAIL(56, "邀请会员失败"),
    INVITE_MARKER_SUCCESS(57, "邀请会员成功"),
    JALVOLOR_COLLEGE_COURSE(58, "星河学堂(培训课程提醒)"),
    JALVOLOR_COLLEGE_ARTCLE(59, "星河学堂(文章提醒)"),
    NOTICE(70, "公告"),
    DISCOUNT(80, "优惠精选");

    private int index = 0;// 消息类型值
    private String name = "";// 消息对应的名称

    /**
     * 构造函数
     */
    MessageType(int i, String n) {
        index = i;
        name = n;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Enum constants are single shared instances, so these setters change the code or name for
     * every user of that constant for the rest of the process.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
