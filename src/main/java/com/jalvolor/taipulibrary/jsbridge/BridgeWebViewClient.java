package com.jalvolor.taipulibrary.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 拦截 yy:// 跳转交给 BridgeWebView，页面加载完后注入 js 桥
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * 页面一侧的 js 桥：window.WebViewJavascriptBridge 的 send、_fetchQueue、_handleMessageFromNative，
     * 就绪后发出 WebViewJavascriptBridgeReady 事件（写成一行，不能有 // 注释）
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],callbacks={},uniqueId=1;"
            + "var frame=document.createElement('iframe');"
            + "frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function send(data,responseCallback){"
            + "var message={data:data};"
            + "if(responseCallback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "callbacks[id]=responseCallback;message.callbackId=id;}"
            + "queue.push(message);"
            + "frame.src='" + BridgeWebView.QUEUE_MESSAGE_URL + "';}"
            + "function _fetchQueue(){"
            + "var messages=JSON.stringify(queue);queue=[];"
            + "frame.src='" + BridgeWebView.RETURN_URL + "_fetchQueue/'+encodeURIComponent(messages);}"
            + "function _handleMessageFromNative(json){"
            + "var message=JSON.parse(json);var callback=callbacks[message.responseId];"
            + "if(callback){delete callbacks[message.responseId];callback(message.responseData);}}"
            + "window.WebViewJavascriptBridge={send:send,_fetchQueue:_fetchQueue,"
            + "_handleMessageFromNative:_handleMessageFromNative};"
            + "var ready=document.createEvent('Events');ready.initEvent('WebViewJavascriptBridgeReady');"
            + "ready.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ready);"
            + "})();";

    /**
     * Kept as a BridgeWebView so the bridge methods can be called without casting the view
     * argument.
     */
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.RETURN_URL)) {
            try {
                // The js encodes the message array with encodeURIComponent, so decoding the whole
                // url restores the JSON quotes and brackets while the plain prefix stays the same.
                webView.handleReturnUrl(URLDecoder.decode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith(BridgeWebView.QUEUE_MESSAGE_URL)) {
            webView.flushMessages();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected after every finished load; the script returns early if
        // window.WebViewJavascriptBridge already exists, while a new page gets a fresh bridge and
        // fires WebViewJavascriptBridgeReady again.
        view.loadUrl("javascript:" + BRIDGE_JS);
    }
}
