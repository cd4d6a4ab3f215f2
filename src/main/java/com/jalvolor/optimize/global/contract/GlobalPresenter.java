/*
 * Bridges GlobalRepository requests to a GlobalView. Each load method starts one request, and when
 * its observer receives data it hands that data to the view reached through get() from WeakHolder.
 * No state is kept between calls, so the two loads are independent and can be called in any order.
 */
package com.jalvolor.optimize.global.contract;

import io.reactivex.annotations.NonNull;

import com.jalvolor.optimize.bean.GlobalGoodsBean;
import com.jalvolor.optimize.global.api.GlobalRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.BaseObserver;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONArray;

public class GlobalPresenter extends WeakHolder<GlobalView> {
    public GlobalPresenter(GlobalView globalView) {
        super(globalView);
    }
    public void loadGlobalList(){

        // Each emitted JSONArray goes straight to showList; completion only runs the base
        // observer's own handling.
        GlobalRepository.getInstance().getGlobalData(new BaseObserver<JSONArray>() {
            @Override
            public void onNext(@NonNull JSONArray data) {
                get().showList(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
    public void loadGoods(int pageNum, int pageSize, String categoryCode){
        // The page number, page size and category code are passed through unchanged, and each
        // GlobalGoodsBean received goes to showGoods after the base onData runs.
        GlobalRepository.getInstance().searchProductPage(pageNum, pageSize, categoryCode, new ResponseObserver<GlobalGoodsBean>(){
            @Override
            protected void onData(GlobalGoodsBean data) {
                super.onData(data);
                get().showGoods(data);
            }
        });
    }

}
