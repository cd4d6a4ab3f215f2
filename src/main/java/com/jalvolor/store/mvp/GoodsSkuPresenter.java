/*
 * Wraps four StoreApiManager requests for shop SKUs and forwards each result to the GoodsSkuView
 * held by WeakHolder, reached through get() inside the callbacks. Each method starts one request
 * and gives its own ResponseObserver, which overrides onData and in some cases showMessage.
 * Results arrive later, so the order in which the view methods are called follows the responses,
 * not the calls.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class GoodsSkuPresenter extends WeakHolder<GoodsSkuView> {
    public GoodsSkuPresenter(GoodsSkuView viewObject) {
        super(viewObject);
    }

    /**
     * A successful page goes to showSku. A failure message goes to showFailure, without calling
     * super.showMessage.
     */
    public void loadSku(int type) {
        StoreApiManager.getInstance().querySkuPage(type,
            new ResponseObserver<ShopGoodsSkuBean>() {
                protected void onData(ShopGoodsSkuBean trackResponse) {
                    GoodsSkuPresenter.this.get().showSku(trackResponse);
                }

                protected void showMessage(String message) {
                    GoodsSkuPresenter.this.get().showFailure(message);
                }
            });
    }

    /**
     * The deleteSkus response data is cast to String and passed to the view's showResult.
     */
    public void loadResult(String skuCode) {
        StoreApiManager.getInstance().deleteSkus(skuCode,
            new ResponseObserver() {
                protected void onData(Object trackResponse) {
                    deliverResult((String) trackResponse);
                }

                protected void deliverResult(String data) {
                    GoodsSkuPresenter.this.get().showResult(data);
                }
            });
    }

    /**
     * Only onData is overridden, so a failure is left to the default handling in ResponseObserver.
     */
    public void loadList() {
        StoreApiManager.getInstance().querySkuCodes(
            new ResponseObserver<List<String>>() {
                protected void onData(List<String> trackResponse) {
                    GoodsSkuPresenter.this.get().showList(trackResponse);
                }
            });
    }

    /**
     * The stickSku response data is cast to String and delivered through the view's showError, not
     * showResult.
     */
    public void loadText(String skuId) {
        StoreApiManager.getInstance().stickSku(skuId,
            new ResponseObserver() {
                protected void onData(Object trackResponse) {
                    deliverError((String) trackResponse);
                }

                protected void deliverError(String data) {
                    GoodsSkuPresenter.this.get().showError(data);
                }
            });
    }
}
