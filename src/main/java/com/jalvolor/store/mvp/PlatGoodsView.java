/*
 * Receives the platform goods that PlatGoodsPresenter loads.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.bean.PlatGoodsBean;

public interface PlatGoodsView {
    void showPlatGoods(PlatGoodsBean bean);
}
