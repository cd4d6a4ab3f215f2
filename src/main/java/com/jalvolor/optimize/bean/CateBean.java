package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 分类页的旧数据：每个元素是广告图、一个分类（含子分类）或一组品牌，itemType 决定显示方式
 */
public class CateBean implements Marker {

    public static class ElementVoListBean {
        /**
         * 0 图片，2 品牌，其它为分类
         */
        public int itemType;
        public List<ElementVoListBean> brandList;
        private String brandName;
        private String brandLogoUrl;
        private String brandId;
        private String imgUrl;
        private String toUrl;
        private String title;
        private CategoryInfoBean categoryInfo;

        public String getBrandName() {
            return brandName;
        }

        public String getBrandLogoUrl() {
            return brandLogoUrl;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getToUrl() {
            return toUrl;
        }

        public String getTitle() {
            return title;
        }

        public CategoryInfoBean getCategoryInfo() {
            return categoryInfo;
        }

        public static class CategoryInfoBean {
            private String navigationCategoryName;
            private List<ChildCategoryListBean> childCategoryList;

            public String getNavigationCategoryName() {
                return navigationCategoryName;
            }

            public List<ChildCategoryListBean> getChildCategoryList() {
                return childCategoryList;
            }

            public static class ChildCategoryListBean {
                private String navigationCategoryName;
                private String navigationImg;
                private String categoryId;

                public String getNavigationCategoryName() {
                    return navigationCategoryName;
                }

                public String getNavigationImg() {
                    return navigationImg;
                }

                public String getCategoryId() {
                    return categoryId;
                }
            }
        }
    }
}
