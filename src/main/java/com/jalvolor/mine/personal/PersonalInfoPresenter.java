package com.jalvolor.mine.personal;

import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.mine.callback.DoneCallback;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

/**
 * Holds the callback through WeakHolder, so the presenter does not keep the screen that owns it
 * alive.
 */
public class PersonalInfoPresenter extends WeakHolder<DoneCallback> {

    public PersonalInfoPresenter(DoneCallback callback) {
        super(callback);
    }

    public void saveUserInfo(String nickName, String gender, String headIcon, String email){
        MemberRepository.getInstance().updateUserInfo(headIcon, nickName, gender, email, new ResponseObserver<UserBean>(){
            @Override
            protected void onData(UserBean data) {
                super.onData(data);
                // 更新缓存的用户信息
                // The cache is set before onDone, so the callback reads the updated user. get()
                // can return null once the callback has been collected.
                UserManager.userInfo = data;
                DoneCallback callback = PersonalInfoPresenter.this.get();
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

}
