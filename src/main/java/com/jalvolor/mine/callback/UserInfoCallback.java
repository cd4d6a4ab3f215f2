/*
 * Listener that receives a UserBean, an OrderNumBean and an IncomeInfoBean through three separate
 * methods.
 */
package com.jalvolor.mine.callback;

import com.jalvolor.mine.bean.IncomeInfoBean;
import com.jalvolor.mine.bean.OrderNumBean;
import com.jalvolor.taipulibrary.bean.UserBean;

public interface UserInfoCallback {
    void onUser(UserBean userBean);

    void onOrderNum(OrderNumBean orderNum);

    void onIncome(IncomeInfoBean incomeInfo);
}
