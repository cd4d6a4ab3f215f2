/*
 * Plain data holder filled from a response; earn is kept as display text, not as a number.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 详情页活动商品（details/HotGoodsAdapter）：名称、可赚金额（文本）、图片
 */
public class ActGoodBean implements Marker {

    public String name;
    public String earn;
    public String img_url;
}
