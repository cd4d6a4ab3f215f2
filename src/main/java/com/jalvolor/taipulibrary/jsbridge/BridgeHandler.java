/*
 * Defines the callback contract: a handler receives a message's data string and a BridgeCallback
 * for its answer.
 */
package com.jalvolor.taipulibrary.jsbridge;

public interface BridgeHandler {

    void handle(String data, BridgeCallback function);

}
