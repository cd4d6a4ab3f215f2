/*
 * Fetches the agent authorization status as an Integer and delivers it to an IntegerCallback.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.callback.IntegerCallback;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

public class MessageCountPresenter extends WeakHolder<IntegerCallback> {

    public MessageCountPresenter(IntegerCallback t) {
        super(t);
    }

    /**
     * 加载信息类别总数
     */
    public void loadAgentStatus() {
        MemberRepository.getInstance().getAgentAuthStatus(new ResponseObserver<Integer>() {
            @Override
            protected void onData(Integer integer) {
                super.onData(integer);
                get().onResult(integer);
            }

            // On failure the callback gets null, so onResult must accept null as the failure case.
            // The server message is then toasted.
            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                get().onResult(null);
                ToastUtil.show(msg);
            }
        });
    }


}
