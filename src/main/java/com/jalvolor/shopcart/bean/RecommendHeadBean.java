/*
 * Data-free list header entity that reports the constant view type 2.
 */
package com.jalvolor.shopcart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecommendHeadBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 2;
    }

}
