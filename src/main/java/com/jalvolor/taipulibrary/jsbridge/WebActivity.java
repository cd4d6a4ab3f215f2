/*
 * Shows a routed address in a WebFragment added to layout_full_web; an address starting with /
 * gets the site host put in front of it.
 */
package com.jalvolor.taipulibrary.jsbridge;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

/**
 * 内置网页：jalvolor://web?url=... 打开，WebFragment 放在 layout_full_web 里
 */
@Router("web")
public class WebActivity extends BaseActivity {

    /**
     * 以 / 开头的站内地址所用的网页域名（同 WebFragment）
     */
    private static final String WEB_HOST = "https://m.shop.example";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        // 网页地址未编码，路由会在它的 & 处拆出别的参数：取原始链接里第一个 url= 之后的全部
        String raw = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        // For a raw link ending in url=/p?x=1&y=2 this yields /p?x=1&y=2; the separately parsed
        // url extra is used only when the raw link has no url=.
        String url = raw != null && raw.contains("url=") ? raw.substring(raw.indexOf("url=") + 4) : getIntent().getStringExtra("url");
        if (url != null && url.startsWith("/")) {
            url = WEB_HOST + url;
        }
        WebFragment webFragment = new WebFragment();
        webFragment.loadUrl(url);
        // commitAllowingStateLoss lets the add go through even after state has been saved,
        // accepting that the add may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_full_web, webFragment).commitAllowingStateLoss();
    }
}
