package com.jalvolor.mine;

import com.github.mzule.activityrouter.annotation.Module;
import com.jalvolor.taipulibrary.bean.UserBean;

@Module("mine")
public class MineRouter {
    /**
     * Static state shared across the module. The loaded user is kept in UserManager.userInfo.
     */
    public static UserBean currentUser;
    public static boolean hideAgentTips;

}
