/*
 * Presenter that holds its view through WeakHolder. loadUsers refreshes the cached user record
 * without telling the view. becomeMaker submits the application: it passes a non-null reply to
 * onBecomeMakerSuccess, or shows the server message as a toast on failure.
 */
package com.jalvolor.optimize.store.maker;

import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.BecomeMakerDataBean;
import com.jalvolor.store.bean.BecomeMakerRespBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.List;

/**
 * 成为会员：提交申请资料，刷新当前用户信息
 */
public class BecomeMakerPresenter extends WeakHolder<BecomeMakerView> {

    public BecomeMakerPresenter(BecomeMakerView view) {
        super(view);
    }

    /**
     * 重新读取用户信息，保存到 UserManager.userInfo
     */
    public void loadUsers(List<String> userIds) {
        // Passes "1" as the second argument, the same value LoginPresenter.loadUsers uses. Only a
        // successful reply replaces UserManager.userInfo; nothing here changes it on failure.
        MemberRepository.getInstance().queryUsersInfo(userIds, "1", new ResponseObserver<UserBean>() {
            @Override
            protected void onData(UserBean user) {
                UserManager.userInfo = user;
            }
        });
    }

    /**
     * 正式申请成为会员（api/auth/memberlogin）
     */
    public void becomeMaker(BecomeMakerDataBean makerData) {
        StoreApiManager.getInstance().loginMember(makerData, new ResponseObserver<BecomeMakerRespBean>() {
            @Override
            protected void onData(BecomeMakerRespBean data) {
                // A success with null data calls nothing on the view, so the page gets neither a
                // success nor an error.
                if (data != null) {
                    get().onBecomeMakerSuccess(data);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }
}
