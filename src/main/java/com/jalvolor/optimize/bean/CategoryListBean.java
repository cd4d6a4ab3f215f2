/*
 * Wraps a list of FrontCategoryBean. The list is both a public field and exposed through a getter
 * and setter.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class CategoryListBean implements Marker{

    public List<FrontCategoryBean> getList() {
        return list;
    }

    public void setList(List<FrontCategoryBean> list) {
        this.list = list;
    }

    /**
     * Public, so it can also be read or replaced directly. The field starts null.
     */
    public List<FrontCategoryBean> list;


}
