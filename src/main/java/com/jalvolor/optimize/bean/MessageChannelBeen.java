/*
 * Model for one row of the message channel list: a title, a channel code from the constants below,
 * a channel name, an unread count, and either a network image or a local icon resource id. Getters
 * and setters store and return values without checks, and the Integer fields stay null until set.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 消息频道页面的Model 消息标题和占位图信息相关
 */

public class
MessageChannelBeen implements Marker {

    /**
     * 交易消息
     */
    public static final int CHANNEL_TRADE = 1;
    /**
     * 活动消息
     */
    public static final int CHANNEL_ACTIVITY = 2;

    /**
     * 会员消息
     */
    public static final int CHANNEL_MEMBER = 3;

    /**
     * 公告消息
     */
    public static final int CHANNEL_NOTICE = 4;

    /**
     * 精选消息
     */
    public static final int CHANNEL_SELECTION = 5;


    /**
     * 客服消息
     */
    public static final int CHANNEL_SERVICE = 6;


    /**
     * A negative code keeps this value apart from the numbered channels 1 to 6.
     */
    public static final int CHANNEL_PUSH_NOTIFICATION = -1;
    /**
     * 消息标题
     */
    private String messageTittle;
    /**
     * 消息类型
     */
    private Integer messageChannel;

    /**
     * 频道名称
     */
    private String messageChannelName;


    /**
     * 未读标记的数量
     */
    private Integer unreadCount;

    /**
     * 网络图片的链接
     */
    private String imgUrl;

    /**
     * 网络图片链接
     */
    private String iconUrl;

    /**
     * 本地图片的id
     */
    private Integer iconResId;

    public String getMessageTittle() {
        return messageTittle;
    }

    public void setMessageTittle(String messageTittle) {
        this.messageTittle = messageTittle;
    }

    /**
     * Returns null until set, since the field is an Integer, not an int.
     */
    public Integer getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(Integer messageChannel) {
        this.messageChannel = messageChannel;
    }

    public String getMessageChannelName() {
        return messageChannelName;
    }

    public void setMessageChannelName(String messageChannelName) {
        this.messageChannelName = messageChannelName;
    }

    /**
     * Null until set; callers that unbox it to int need a value first.
     */
    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Null unless a local icon was set; it is an alternative to the network icon URL.
     */
    public Integer getIconResId() {
        return iconResId;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }
}
