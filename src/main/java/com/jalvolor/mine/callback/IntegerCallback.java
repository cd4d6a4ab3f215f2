/*
 * Single-method listener that receives one Integer value, passed as size.
 */
package com.jalvolor.mine.callback;

public interface IntegerCallback {
    void onResult(Integer size);
}
