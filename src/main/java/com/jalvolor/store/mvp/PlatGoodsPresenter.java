/*
 * Requests platform goods for a skuId. It overrides onResponse, not onData, and sends the
 * response's datas field to the weakly held PlatGoodsView.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class PlatGoodsPresenter extends WeakHolder<PlatGoodsView> {
    public PlatGoodsPresenter(PlatGoodsView viewObject) {
        super(viewObject);
    }

    public void loadPlatGoods(int skuId) {
        StoreApiManager.getInstance().queryPlatformGoods(skuId,
            new ResponseObserver<PlatGoodsBean>() {
                protected void onResponse(ApiResponse<PlatGoodsBean> response) {
                    PlatGoodsPresenter.this.get().showPlatGoods(response.datas);
                }
            });
    }
}
