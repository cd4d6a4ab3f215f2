/*
 * Nested data holders for the older category response. Each element carries brand fields, an
 * image, a target link, a title and an optional category block with child categories. Most fields
 * are private and filled from deserialized data, then read only through getters.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 旧版类目数据（品牌、类目元素）
 */
public class CateBean implements Marker {

    public static class ElementVoListBean {
        /**
         * itemType and brandList are public, so code outside the class can set them. brandList
         * reuses this same element type, which lets one element hold a list of brand elements.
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

        /**
         * One navigation category with its children. childCategoryList stays null unless the data
         * supplies it, so getChildCategoryList can return null.
         */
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
                /**
                 * A long that defaults to 0 when the data has no categoryId.
                 */
                private long categoryId;

                public String getNavigationCategoryName() {
                    return navigationCategoryName;
                }

                public String getNavigationImg() {
                    return navigationImg;
                }

                public long getCategoryId() {
                    return categoryId;
                }
            }
        }
    }
}
