/*
 * Sends caller-built identity-card parameters for verification and passes the resulting VerifyBean
 * to a VerifyView. Errors are left to the base observer.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONObject;

public class VerifyPresenter extends WeakHolder<VerifyView> {

    public VerifyPresenter(VerifyView t) {
        super(t);
    }

    public void verify(JSONObject params) {
        // The JSONObject is forwarded without changes, so the caller must fill in every field the
        // request needs.
        ApiRequests.getInstance().verifyIdentityCard(params, new ResponseObserver<VerifyBean>() {
            @Override
            protected void onData(VerifyBean verify) {
                get().showVerify(verify);
            }
        });
    }
}
