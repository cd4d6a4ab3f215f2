/*
 * Runs the requests behind the store goods screen: store info, platform goods, SKU page, groupon,
 * and core goods. Each result goes to the weakly held StoreGoodsView. Some callbacks override
 * onResponse to read fields of ApiResponse, and others override onData.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.store.bean.ShopCoreGoods;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.store.bean.ShopGrouponBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class StoreGoodsPresenter extends WeakHolder<StoreGoodsView> {
    public void loadStoreInfo() {
        StoreApiManager.getInstance().queryStore(
            new ResponseObserver<StoreInfoBean>() {
                protected void onResponse(ApiResponse<StoreInfoBean> response) {
                    StoreGoodsPresenter.this.get().showStoreInfo(response.datas);
                }
            });
    }

    public void loadPlatGoods(int skuId) {
        StoreApiManager.getInstance().queryPlatformGoods(skuId,
            new ResponseObserver<PlatGoodsBean>() {
                protected void onResponse(ApiResponse<PlatGoodsBean> response) {
                    StoreGoodsPresenter.this.get().showPlatGoods(response.datas);
                }
            });
    }

    public StoreGoodsPresenter(StoreGoodsView viewObject) {
        super(viewObject);
    }

    public void loadSku(int type) {
        StoreApiManager.getInstance().querySkuPage(type,
            new ResponseObserver<ShopGoodsSkuBean>() {
                protected void onData(ShopGoodsSkuBean trackResponse) {
                    StoreGoodsPresenter.this.get().showSku(trackResponse);
                }

                // super.showMessage runs first, so the default message handling still happens
                // before the view's showError gets the same text.
                protected void showMessage(String message) {
                    super.showMessage(message);
                    StoreGoodsPresenter.this.get().showError(message);
                }
            });
    }

    public void loadGroupon(String skuId, String type) {
        StoreApiManager.getInstance().queryGroupon(skuId, type,
            new ResponseObserver<ShopGrouponBean>() {
                // The response timestamp is copied onto the groupon bean before delivery, so the
                // view gets the time from the reply with the data.
                protected void onResponse(ApiResponse<ShopGrouponBean> response) {
                    ShopGrouponBean groupon = response.datas;
                    groupon.timestamp = response.timestamp;
                    StoreGoodsPresenter.this.get().showGroupon(groupon);
                }

                // A groupon failure message is sent to showResult, not showError.
                protected void showMessage(String message) {
                    StoreGoodsPresenter.this.get().showResult(message);
                }
            });
    }

    /**
     * Only success is handled here, and a failure is left to the ResponseObserver defaults.
     */
    public void loadCoreGoods(int tlpId) {
        StoreApiManager.getInstance().queryCoreSkus(tlpId,
            new ResponseObserver<ShopCoreGoods>() {
                protected void onData(ShopCoreGoods trackResponse) {
                    StoreGoodsPresenter.this.get().showCoreGoods(trackResponse);
                }
            });
    }
}
