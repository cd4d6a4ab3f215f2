/*
 * Every constructor runs the same init, so instances built in code or inflated from XML get
 * identical settings.
 */
package com.jalvolor.taipulibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for embedded pages: JavaScript and DOM storage on, pages fitted to the width, and
 * links opened in the view itself.
 */
public class MyWebview extends WebView {

    public MyWebview(Context context) {
        super(context);
        init();
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lets a page that declares a wide layout load
        // zoomed out to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting even a plain WebViewClient makes navigations load inside this view instead of
        // being handed to another app.
        setWebViewClient(new WebViewClient());
    }
}
