/*
 * Provides a fragment that shows its content in a WebView taken from fragment_group. The view is
 * looked up and configured in initData rather than initView. Page navigation stays inside the same
 * WebView, and a page with an SSL error does not load.
 */
package com.jalvolor.optimize.home.fragments;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.base.BaseFragment;

public class GroupFragment extends BaseFragment {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // webView stays null until initData has run.
        webView = (WebView) findView(R.id.home_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the navigation has been handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Cancelling stops the load for any certificate error.
                handler.cancel();
            }
        });
    }

    @Override
    public void initListener() {

    }
}
