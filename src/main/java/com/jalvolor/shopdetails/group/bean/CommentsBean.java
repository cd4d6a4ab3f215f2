/*
 * One page of a goods' reviews, wrapped in page. It holds the reviews plus totalCount and
 * hasNextPage for paging.
 */
package com.jalvolor.shopdetails.group.bean;

import java.util.List;

/**
 * 商品评价（素材）分页数据
 */
public class CommentsBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private int totalCount;
        private boolean hasNextPage;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String avatar;
            private String nickName;
            private String comment;
            /**
             * Each review carries the reviewer's avatar, nickname, text and image URLs. picUrls
             * has no default and is null unless the response fills it.
             */
            private List<String> picUrls;

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getComment() {
                return comment;
            }

            public List<String> getPicUrls() {
                return picUrls;
            }
        }
    }
}
