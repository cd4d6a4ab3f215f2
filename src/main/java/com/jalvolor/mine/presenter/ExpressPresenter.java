/*
 * Loads logistics tracking for an aftersales code and shows it through an ExpressView.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesExpressageBean;
import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class ExpressPresenter extends WeakHolder<ExpressView> {

    public ExpressPresenter(ExpressView t) {
        super(t);
    }

    //物流信息
    public void loadExpress(String code) {
        AftersalesRepository.getInstance().loadLogistics(code, new ResponseObserver<AftersalesExpressageBean>() {
            // Only the data path is overridden, so on error the view gets no call.
            @Override
            protected void onData(AftersalesExpressageBean expressageBean) {
                super.onData(expressageBean);
                get().showExpress(expressageBean);
            }
        });
    }
}
