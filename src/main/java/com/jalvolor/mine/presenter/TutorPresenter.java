/*
 * Loads the tutor information from the member repository and shows it through a TutorInfoView.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.TutorInfoBean;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class TutorPresenter extends WeakHolder<TutorInfoView> {

    public TutorPresenter(TutorInfoView t) {
        super(t);
    }


    public void loadTutorInfo() {
        MemberRepository.getInstance().searchTutorInfo(new ResponseObserver<TutorInfoBean>() {
            @Override
            protected void onData(TutorInfoBean tutorInfoBean) {
                get().showTutorInfo(tutorInfoBean);
            }

            // Errors only reach the base handler, and showTutorInfo is not called.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
