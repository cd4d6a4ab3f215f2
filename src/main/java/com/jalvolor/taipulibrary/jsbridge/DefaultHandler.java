/*
 * Parses each page message as a JSON object and posts it on the default EventBus with code
 * JS_BRIDGE_MESSAGE and the reply callback attached. Data that is not a JSON object is logged and
 * dropped, so its callback is never called.
 */
package com.jalvolor.taipulibrary.jsbridge;

import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面发来的消息（json，type 区分命令）以 EventMessage(-99) 发到 EventBus，由 WebFragment 处理
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, BridgeCallback function) {
        EventMessage event = new EventMessage();
        event.code = EventCodes.JS_BRIDGE_MESSAGE;
        try {
            event.json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        event.callback = function;
        EventBus.getDefault().post(event);
    }
}
