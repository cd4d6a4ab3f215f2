/*
 * Data-free list entity that always reports view type 4.
 */
package com.jalvolor.shopcart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LoseGoodsHeadBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 4;
    }

}
