package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 全球购分类商品搜索结果（api/v1/search/products）：一页商品，hasNextPage 决定能否继续加载。
 */
public class GlobalGoodsBean implements Marker {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一个商品；价格和佣金是服务端格式化好的文本
         */
        public static class ListBean {
            private String skuCode;
            private String productName;
            private String imgUrl;
            private String realPrice;
            private String realSaleCommission;
            /**
             * 1 为跨境商品
             */
            private int isCrossborder;
            private GroupInfoBean groupInfo;
            /**
             * id 为 "0" 表示没有促销
             */
            public PromotionInfoBean promotionInfo;
            /**
             * id 不为空表示限时购商品
             */
            public TlpInfoBean tlpInfo;

            public String getSkuCode() {
                return skuCode;
            }

            public String getProductName() {
                return productName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public String getRealSaleCommission() {
                return realSaleCommission;
            }

            public int getIsCrossborder() {
                return isCrossborder;
            }

            public GroupInfoBean getGroupInfo() {
                return groupInfo;
            }

            /**
             * 拼团信息；activityId 大于 0 才算拼团商品
             */
            public static class GroupInfoBean {
                private long activityId;
                private int successUserLimit;

                public long getActivityId() {
                    return activityId;
                }

                public int getSuccessUserLimit() {
                    return successUserLimit;
                }
            }

            public static class PromotionInfoBean {
                public String id;
                public String activityTagPic;
            }

            public static class TlpInfoBean {
                public String id;
            }
        }
    }
}
