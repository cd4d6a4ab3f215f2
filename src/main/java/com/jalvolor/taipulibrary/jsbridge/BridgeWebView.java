package com.jalvolor.taipulibrary.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带 js 桥的 WebView（yy:// 协议）：
 * 页面把消息排进队列后跳转 yy://__QUEUE_MESSAGE__/ 通知，这里调 _fetchQueue 取队列，
 * 页面以 yy://return/_fetchQueue/&lt;消息数组json&gt; 交回；每条消息交给默认处理器，
 * 处理器的回复以 {responseId, responseData} 经 _handleMessageFromNative 送回页面。
 */
public class BridgeWebView extends WebView {

    static final String QUEUE_MESSAGE_URL = "yy://__QUEUE_MESSAGE__/";
    static final String RETURN_URL = "yy://return/";
    private static final String FETCH_QUEUE_URL = RETURN_URL + "_fetchQueue/";

    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * 向页面取出排队的消息
     */
    public void flushMessages() {
        loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    /**
     * 处理页面交回的消息队列 yy://return/_fetchQueue/[{data, callbackId}, ...]（已解码）
     */
    public void handleReturnUrl(String url) {
        // The page empties its queue when it builds this url, so messages ignored here are not
        // sent again.
        if (!url.startsWith(FETCH_QUEUE_URL) || defaultHandler == null) {
            return;
        }
        try {
            // Example: [{"data":"x","callbackId":"cb_1_5"}] yields one message whose reply goes to
            // cb_1_5; a message without a callbackId gets "" from optString, so its reply is
            // dropped.
            JSONArray messages = new JSONArray(url.substring(FETCH_QUEUE_URL.length()));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                final String callbackId = message.optString("callbackId");
                defaultHandler.handle(message.optString("data"), new BridgeCallback() {
                    @Override
                    public void reply(Object data) {
                        if (callbackId.length() > 0) {
                            sendResponse(callbackId, data);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // If parsing fails partway through the loop, messages before the bad one have already
            // been handled.
            e.printStackTrace();
        }
    }

    private void sendResponse(String callbackId, Object data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            // The reply always goes out as text through String.valueOf, so the js callback
            // receives a string, and a null reply arrives as "null".
            response.put("responseData", String.valueOf(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 放进 js 单引号字符串里：转义反斜杠和单引号
        String json = response.toString().replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }
}
