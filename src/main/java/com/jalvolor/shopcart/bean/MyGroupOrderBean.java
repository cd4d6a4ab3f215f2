/*
 * One page of the user's group buys: the items, plus hasNextPage, which tells the caller whether
 * to ask for more. Each ListBean is one group instance. It holds its activity, status, deadline,
 * the opener and joiner avatars, and how many have joined against how many are needed.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * A page of the user's group buys (api/v1/groupon/myGrouponInfo).
 */
public class MyGroupOrderBean implements Marker {
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class ListBean {
        /**
         * 开团时间，下一页从这里接着取
         */
        public String createTime;
        /**
         * 1 我开的团
         */
        private int instanceType;
        /**
         * 1 待成团 2 拼团中 3 拼团失败
         */
        private int instanceStatus;
        /**
         * A long timestamp, unlike createTime, which is kept as a String.
         */
        private long endTime;
        /**
         * These are Integer rather than int, so they stay null when the response leaves them out.
         * Unboxing them directly would throw a NullPointerException.
         */
        private Integer isOpenerCanHandle;
        private Integer isAllPaid;
        private String activityImgUrl;
        private String activityName;
        /**
         * Read together with successUserLimit, for example 1 joined of 3 needed.
         */
        private int joinedNum;
        private int successUserLimit;
        private String openUserImgUrl;
        private String instanceId;
        private List<String> joinUserImgUrls;

        public int getInstanceType() {
            return instanceType;
        }

        public int getInstanceStatus() {
            return instanceStatus;
        }

        public long getEndTime() {
            return endTime;
        }

        public Integer getIsOpenerCanHandle() {
            return isOpenerCanHandle;
        }

        /**
         * The only setter, so this flag can be changed in place on an item already shown.
         */
        public void setIsOpenerCanHandle(Integer isOpenerCanHandle) {
            this.isOpenerCanHandle = isOpenerCanHandle;
        }

        public Integer getIsAllPaid() {
            return isAllPaid;
        }

        public String getActivityImgUrl() {
            return activityImgUrl;
        }

        public String getActivityName() {
            return activityName;
        }

        public int getJoinedNum() {
            return joinedNum;
        }

        public int getSuccessUserLimit() {
            return successUserLimit;
        }

        public String getOpenUserImgUrl() {
            return openUserImgUrl;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public List<String> getJoinUserImgUrls() {
            return joinUserImgUrls;
        }
    }
}
