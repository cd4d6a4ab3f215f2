/*
 * Loads the list of delivery company names and shows it through a ListView. Failures are left to
 * the base observer and produce no view call.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class ListPresenter extends WeakHolder<ListView> {

    public ListPresenter(ListView t) {
        super(t);
    }

    public void loadList() {
        AftersalesRepository.getInstance().loadDeliveryCompanies(new ResponseObserver<List<String>>() {
            @Override
            protected void onData(List<String> stringList) {
                super.onData(stringList);
                get().showList(stringList);
            }
        });
    }
}
