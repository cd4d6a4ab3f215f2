/*
 * Single-method reply hook; BridgeWebView forwards a reply only when the message carried a
 * callback id.
 */
package com.jalvolor.taipulibrary.jsbridge;

/**
 * 把处理结果回传给页面里的js
 */
public interface BridgeCallback {

    void reply(Object data);

}
