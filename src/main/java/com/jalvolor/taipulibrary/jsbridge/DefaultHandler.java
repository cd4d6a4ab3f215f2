/*
 * Wraps each bridge message from the page in an EventMessage holding the bridge event code, the
 * page's current URL, the parsed JSON and the reply callback, and posts it on the default
 * EventBus.
 */
package com.jalvolor.taipulibrary.jsbridge;

import android.webkit.WebView;

import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面发来的消息（json，type 区分命令）以 EventMessage(-99) 发到 EventBus，由 WebFragment 处理；
 * target 是发消息的页面地址
 */
public class DefaultHandler implements BridgeHandler {

    private final WebView webView;

    public DefaultHandler(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void handle(String data, BridgeCallback function) {
        EventMessage event = new EventMessage();
        event.code = EventCodes.JS_BRIDGE_MESSAGE;
        event.target = webView.getUrl();
        try {
            event.json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // Data that isn't a JSON object is logged and dropped, so nothing is posted and the
            // callback is never answered.
            return;
        }
        event.callback = function;
        EventBus.getDefault().post(event);
    }
}
