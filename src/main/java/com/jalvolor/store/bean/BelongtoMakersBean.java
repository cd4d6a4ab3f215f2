/*
 * One page of members the user can be assigned to belong to, together with whether another page
 * exists.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 可以归属的会员（api/usercenter/makerRecord/selectBelongtoMakers）：一页，hasNextPage 为 false 时
 * 从第一页重新翻。
 */
public class BelongtoMakersBean implements Marker {

    private boolean hasNextPage;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String applyUserid;
        private String nickname;
        private String avatar;
        /**
         * 与该会员的关系：1 点过分享链接，2 领过分享的优惠券，3 买过分享的商品
         */
        private int applyType;
        /**
         * Kept as text exactly as received; nothing here parses it into a date.
         */
        private String updateTime;

        public String getApplyUserid() {
            return applyUserid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * A plain int, so a missing value reads 0, which matches none of the three listed
         * relations.
         */
        public int getApplyType() {
            return applyType;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
