package com.jalvolor.optimize.mine;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.set.AboutUsActivity;

/**
 * 自己的关于我们页面
 */
@Router(value = "about_us")
public class JalvolorAboutUsActivity extends AboutUsActivity {
}
