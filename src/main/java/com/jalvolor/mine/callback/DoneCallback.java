/*
 * Listener with a single no-argument method that signals completion.
 */
package com.jalvolor.mine.callback;

public interface DoneCallback {
    void onDone();
}
