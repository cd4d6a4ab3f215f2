/*
 * Single-method callback that receives an ordinary goods detail result.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;

public interface NormalGoodsCallback {
    void onNormalGoods(NormalGoodsBean normalGoods);
}
