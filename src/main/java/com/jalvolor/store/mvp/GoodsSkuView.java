/*
 * Callbacks that GoodsSkuPresenter calls with the results of its SKU requests.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.bean.ShopGoodsSkuBean;

import java.util.List;

public interface GoodsSkuView {

    void showSku(ShopGoodsSkuBean bean);

    void showResult(String result);

    void showList(List<String> skuCodes);

    void showError(String message);

    void showFailure(String message);
}
