/*
 * One page of platform-picked goods. Each item mixes public fields that are read directly with
 * private fields behind getters.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 平台精选商品（api/cms/manage/warefareDetail/selectWarefareByBelongArea，35/31）：一页商品，
 * hasNextPage 决定能否继续加载。
 */
public class PlatGoodsBean implements Marker {

    private boolean hasNextPage;
    private List<WarefareDetailListBean> warefareDetailList;

    /**
     * False means the last page has been reached and no further load should be requested.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<WarefareDetailListBean> getWarefareDetailList() {
        return warefareDetailList;
    }

    /**
     * 一个商品；价格和佣金是服务端格式化好的文本
     */
    public static class WarefareDetailListBean {
        public String realPrice;
        public String realSaleCommission;
        /**
         * 没有活动时为 null
         */
        public ActivityInfoVo activityInfoVo;
        /**
         * 1 为跨境商品，可能为 null
         */
        public Integer isCrossBorder;
        private String skuCode;
        private String skuName;
        private String mainPic;
        /**
         * 拼团的成团人数
         */
        private String successUserLimit;

        /**
         * The SKU code identifies the item, while the name and main picture are for display only.
         */
        public String getSkuCode() {
            return skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getMainPic() {
            return mainPic;
        }

        /**
         * Kept as text, so it must be parsed before any arithmetic or comparison with numbers.
         */
        public String getSuccessUserLimit() {
            return successUserLimit;
        }
    }
}
