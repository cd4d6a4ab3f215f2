/*
 * Data model for chat messages. MessageListResponse extends ApiResponse typed with a list of
 * MessageItem and also keeps its own list in messageItemBeen, exposed through a getter and setter.
 * MessageItem is a plain bean whose fields hold everything a row may show. MessageAdapter reads
 * type to choose the layout and then reads only the fields that layout needs.
 */
package com.jalvolor.im.model;

import com.jalvolor.taipulibrary.base.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse extends ApiResponse<List<MessageListResponse.MessageItem>> implements Serializable {
    List<MessageItem> messageItemBeen;

    public List<MessageItem> getMessageItemBeen() {
        return messageItemBeen;
    }

    public void setMessageItemBeen(List<MessageItem> messageItemBeen) {
        this.messageItemBeen = messageItemBeen;
    }

    public static class MessageItem {

        /**
         * Milliseconds since the epoch, as set from System.currentTimeMillis() by ChatActivity;
         * formatted for type 0 rows.
         */
        private long timestamp;
        /**
         * Avatar shown on right-side rows, types 4 to 6.
         */
        private String avatarUrl;
        /**
         * Avatar shown on left-side rows, types 1 to 3.
         */
        private String imageUrl;
        /**
         * Selects the row variant in MessageAdapter, from 0 to 7; the type 7 send action rewrites
         * it to 6.
         */
        private int type;
        private String text;
        /**
         * Picture shown inside type 2 and type 5 messages.
         */
        private String picUrl;
        private String goodsPicUrl;
        private String goodsName;
        /**
         * Kept as a string and displayed unchanged, so any currency sign or decimals must already
         * be in it.
         */
        private String goodsPrice;
        private int status;
        private String extra;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getGoodsPicUrl() {
            return goodsPicUrl;
        }

        public void setGoodsPicUrl(String goodsPicUrl) {
            this.goodsPicUrl = goodsPicUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
