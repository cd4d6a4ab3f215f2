/*
 * Loads identification entries for a live type, and the current user's profile, from the member
 * repository. Identification results reach the view as a list, an error flag or a message. The
 * profile is stored in UserManager.userInfo before it is shown, so code that reads that static
 * field afterwards gets the fetched user.
 */
package com.jalvolor.mine.presenter;

import android.text.TextUtils;

import com.jalvolor.mine.bean.IdentificationBean;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.UserManager;

import java.util.List;

public class IdentificationPresenter extends WeakHolder<IdentificationView> {

    public IdentificationPresenter(IdentificationView t) {
        super(t);
    }

    public void loadIdentification(String liveType) {
        // The second argument is the fixed string "1" on every call.
        MemberRepository.getInstance().getIdentificationList(liveType, "1", new ResponseObserver<List<IdentificationBean>>() {
            @Override
            protected void onData(List<IdentificationBean> identificationBeen) {
                get().showIdentification(identificationBeen);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                get().showError();
            }

            // Only non-empty messages are toasted, but the view's showMessage receives every
            // message, including empty or null ones.
            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
                get().showMessage(msg);
            }
        });

    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(List<String> types) {
        // The requested types and the fixed "1" go to fetchUsersInfo. No failure path is
        // overridden, so the view hears back only on success.
        MemberRepository.getInstance().fetchUsersInfo(types, "1", new ResponseObserver<UserBean>() {
            @Override
            protected void onData(UserBean user) {
                super.onData(user);
                // The session holder is updated before the view is shown.
                UserManager.userInfo = user;
                get().showUserInfo(user);
            }
        });
    }
}
