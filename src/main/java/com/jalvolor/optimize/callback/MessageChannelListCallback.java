/*
 * Callback that receives the list of message channels once it has loaded.
 */
package com.jalvolor.optimize.callback;

import com.jalvolor.optimize.bean.MessageChannelBeen;

import java.util.List;

public interface MessageChannelListCallback {
    void onChannelsLoaded(List<MessageChannelBeen> messageChannels);
}
