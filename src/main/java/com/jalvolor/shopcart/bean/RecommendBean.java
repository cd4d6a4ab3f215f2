/*
 * List entity holding recommended goods in a mutable, initially empty list, under view type 3.
 */
package com.jalvolor.shopcart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class RecommendBean implements MultiItemEntity {
    public ArrayList<Object> goodsList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 3;
    }
}
