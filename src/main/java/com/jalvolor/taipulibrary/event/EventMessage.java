/*
 * Mutable payload posted on EventBus: code selects the meaning, and the other public fields carry
 * its data.
 */
package com.jalvolor.taipulibrary.event;

import com.jalvolor.taipulibrary.jsbridge.BridgeCallback;

import org.json.JSONObject;

public class EventMessage {

    public int code=-1;
    public Object params;
    public String target;
    public JSONObject json;
    public BridgeCallback callback;

}
