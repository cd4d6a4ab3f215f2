/*
 * Shows an about page with a version label and four tappable rows, all routed to one click
 * handler. Only the about_ll_jalvolor row has a branch there, and it opens its content through
 * JalvolorRouter as a web page.
 */
package com.jalvolor.mine.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    protected LinearLayout aboutUsLayout;
    protected LinearLayout aboutShareLayout;
    protected LinearLayout aboutCommentLayout;
    protected LinearLayout aboutPrivateLayout;
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * No presenter is created; the page makes no requests of its own.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        aboutUsLayout = (LinearLayout) findViewById(R.id.about_ll_jalvolor);
        aboutShareLayout = (LinearLayout) findViewById(R.id.about_ll_share);
        aboutCommentLayout = (LinearLayout) findViewById(R.id.about_ll_comment);
        aboutPrivateLayout = (LinearLayout) findViewById(R.id.about_ll_private);
        TextView versionText = (TextView) findViewById(R.id.about_tv_version);
        // The version label is a fixed string set here, not read from the installed package.
        versionText.setText("1.8.23");

        aboutUsLayout.setOnClickListener(this);
        aboutShareLayout.setOnClickListener(this);
        aboutCommentLayout.setOnClickListener(this);
        aboutPrivateLayout.setOnClickListener(this);
    }
    @Override
    public void initData() {

    }

    /**
     * The other three rows registered in initView also reach this method but match no branch, so
     * tapping them has no effect.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.about_ll_jalvolor) {//关于我们
            // The page opens through JalvolorRouter, so the web address decides the content, not a
            // local layout.
            JalvolorRouter.openPage("https://m.store.example/about");
        }
    }
}
