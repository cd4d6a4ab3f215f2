/*
 * Carries only the message text that comes back after a group-buy reminder is set.
 */
package com.jalvolor.shopdetails.group.bean;

/**
 * 拼团活动提醒设置结果
 */
public class RemindBean {
    private String resultMsg;

    public String getResultMsg() {
        return resultMsg;
    }
}
