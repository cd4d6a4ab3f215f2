/*
 * Callbacks that StoreGoodsPresenter calls. showResult and showError receive failure messages from
 * the groupon and SKU requests.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.store.bean.ShopCoreGoods;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.store.bean.ShopGrouponBean;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;

public interface StoreGoodsView {
    void showPlatGoods(PlatGoodsBean bean);

    void showCoreGoods(ShopCoreGoods goods);

    void showSku(ShopGoodsSkuBean bean);

    void showGroupon(ShopGrouponBean bean);

    void showStoreInfo(StoreInfoBean bean);

    void showResult(String result);

    void showError(String message);
}
