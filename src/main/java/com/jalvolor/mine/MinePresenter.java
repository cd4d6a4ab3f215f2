/*
 * Loads the user, the income summary and the order counts for the user-centre screen through
 * MemberRepository. Each result arrives asynchronously in a ResponseObserver's onData and is
 * passed to the UserInfoCallback returned by get(). The fragment calls loadIncome and loadOrderNum
 * from onUser only for users whose level is not 1. It calls loadOrderNum again when a pending
 * agent refresh is consumed.
 */
package com.jalvolor.mine;

import com.jalvolor.mine.callback.UserInfoCallback;
import com.jalvolor.mine.bean.IncomeInfoBean;
import com.jalvolor.mine.bean.OrderNumBean;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class MinePresenter extends WeakHolder<UserInfoCallback> {

    public MinePresenter(UserInfoCallback callback) {
        super(callback);
    }

    /**
     * The screen passes a list holding only the current user's id; "1" is sent unchanged as the
     * second argument.
     */
    public void loadUser(List<String> userIds) {
        MemberRepository.getInstance().queryUsersInfo(userIds, "1", new ResponseObserver<UserBean>() {
            @Override
            protected void onData(UserBean userBean) {
                super.onData(userBean);
                // The loaded user is stored before the view is told, so code reached from onUser
                // sees the new user.
                UserManager.userInfo = userBean;
                get().onUser(userBean);
            }
        });

    }

    public void loadIncome() {
        MemberRepository.getInstance().getIncomeInfo(new ResponseObserver<IncomeInfoBean>() {
            @Override
            protected void onData(IncomeInfoBean userBean) {
                get().onIncome(userBean);
            }
        });
    }

    public void loadOrderNum() {
        MemberRepository.getInstance().countOrderNum(new ResponseObserver<OrderNumBean>() {
            @Override
            protected void onData(OrderNumBean orderNumBean) {
                get().onOrderNum(orderNumBean);
            }
        });
    }

}
