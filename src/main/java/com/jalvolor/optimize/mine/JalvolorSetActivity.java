/*
 * Extends the shared settings screen and registers it under the "setting" route; its click handler
 * first runs the inherited handling, then opens the feedback page from FeedbackAPI when the
 * comment row is tapped.
 */
package com.jalvolor.optimize.mine;

import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.set.SettingActivity;
import com.jalvolor.optimize.R;

/**
 * 自己的设置页面
 */
@Router(value = "setting")
public class JalvolorSetActivity extends SettingActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handles every click first, so this check only adds the comment row's
        // action on top of whatever the parent already does for that id.
        if (v.getId() == R.id.set_ll_comment) {
            //跳转到反馈页面
            FeedbackAPI.openFeedbackActivity();
        }
    }
}
