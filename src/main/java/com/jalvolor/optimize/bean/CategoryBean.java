/*
 * A category record built from getter/setter beans: a top-level CategoryBean carries one optional
 * banner and a list of elements, and each element can carry its own list of child categories. The
 * result is a three-level tree, CategoryBean to ElementVoListBean to ChildCategoryListBean, with
 * the banner off to one side. No method checks or copies anything. Each getter returns exactly
 * what its setter stored, and any field that is never set reads as null or 0.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class CategoryBean implements Marker {

    private long id;
    private String code;
    private String categoryName;
    private BannerVoBean bannerVo;
    /**
     * The setter stores the caller's list reference as is, and the getter hands that same list
     * back. A change made through either side is seen by both, and the list is null until it is
     * set.
     */
    private List<ElementVoListBean> elementVoList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BannerVoBean getBannerVo() {
        return bannerVo;
    }

    public void setBannerVo(BannerVoBean bannerVo) {
        this.bannerVo = bannerVo;
    }

    public List<ElementVoListBean> getElementVoList() {
        return elementVoList;
    }

    public void setElementVoList(List<ElementVoListBean> elementVoList) {
        this.elementVoList = elementVoList;
    }


    /**
     * Holds the single banner for a category. recordStatus is an int flag that nothing in this
     * class interprets.
     */
    public static class BannerVoBean {

        private long id;
        private String title;
        private String imgUrl;
        private String toUrl;
        private String businessId;
        private int recordStatus;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getToUrl() {
            return toUrl;
        }

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
        }
    }

    /**
     * One element of elementVoList. It has the same name, image and visibility fields as a child
     * category, plus toUrl and itemType, which ChildCategoryListBean lacks.
     */
    public static class ElementVoListBean {

        private long categoryId;
        private String navigationCategoryName;
        /**
         * isVisible is an int rather than a boolean. No value is given a meaning here.
         */
        private int isVisible;
        private String navigationImg;
        private String toUrl;

        public String getToUrl() {
            return toUrl;
        }

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }

        /**
         * A public field outside the getter/setter pattern. It starts at 1 for every new instance,
         * so a reader gets 1, not 0, unless code assigns another value.
         */
        public int itemType = 1;

        /**
         * Nested children are one level deep. ChildCategoryListBean has no list of its own, so the
         * tree stops there.
         */
        private List<ChildCategoryListBean> childCategoryList;

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public String getNavigationCategoryName() {
            return navigationCategoryName;
        }

        public void setNavigationCategoryName(String navigationCategoryName) {
            this.navigationCategoryName = navigationCategoryName;
        }

        public int getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(int isVisible) {
            this.isVisible = isVisible;
        }

        public String getNavigationImg() {
            return navigationImg;
        }

        public void setNavigationImg(String navigationImg) {
            this.navigationImg = navigationImg;
        }

        public List<ChildCategoryListBean> getChildCategoryList() {
            return childCategoryList;
        }

        public void setChildCategoryList(List<ChildCategoryListBean> childCategoryList) {
            this.childCategoryList = childCategoryList;
        }

        /**
         * A leaf category inside an element. It holds only an id, name, image and visibility flag,
         * with no link or item type.
         */
        public static class ChildCategoryListBean {

            private long categoryId;
            private String navigationCategoryName;
            private int isVisible;
            private String navigationImg;

            public long getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(long categoryId) {
                this.categoryId = categoryId;
            }

            public String getNavigationCategoryName() {
                return navigationCategoryName;
            }

            public void setNavigationCategoryName(String navigationCategoryName) {
                this.navigationCategoryName = navigationCategoryName;
            }

            public int getIsVisible() {
                return isVisible;
            }

            public void setIsVisible(int isVisible) {
                this.isVisible = isVisible;
            }

            public String getNavigationImg() {
                return navigationImg;
            }

            public void setNavigationImg(String navigationImg) {
                this.navigationImg = navigationImg;
            }
        }
    }
}
