/*
 * Receives strings from WebView JavaScript, parses them as JSON, and reposts the callback field on
 * the default EventBus as a bare String rather than an EventMessage.
 */
package com.jalvolor.taipulibrary.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jalvolor.taipulibrary.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsMessageBridge {

    private int type;

    public JsMessageBridge(int type){
        this.type = type;
    }

    /**
     * Without this annotation, JavaScript cannot call the method on API 17 and later.
     */
    @JavascriptInterface
    public void postMessage(String param){
        // Empty or null input is ignored. Malformed JSON is printed and dropped without posting
        // anything.
        if(!TextUtils.isEmpty(param)){
            try {
                JSONObject obj = new JSONObject(param);
                ToastUtil.show("test="+obj.optString("test"));
                EventBus.getDefault().post(obj.optString("callback"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
