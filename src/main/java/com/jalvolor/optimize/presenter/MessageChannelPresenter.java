/*
 * Loads per-channel unread message counts and builds the channel list passed to the callback this
 * presenter holds. When NotificationUtils reports notifications disabled, a placeholder entry with
 * channel -1 goes first. Every server item is then appended, and channels 1 through 6 get a local
 * drawable when their icon URL is missing or blank. The callback receives the list even when the
 * server returns nothing, in which case it is empty or holds only the placeholder.
 */
package com.jalvolor.optimize.presenter;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.MessageChannelBeen;
import com.jalvolor.optimize.callback.MessageChannelListCallback;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageChannelPresenter extends WeakHolder<MessageChannelListCallback> {
    public MessageChannelPresenter(MessageChannelListCallback callback) {
        super(callback);
    }

    public void loadChannels() {
        OptimizeRepository.getInstance().loadUnreadCounts(new ResponseObserver<List<MessageChannelBeen>>() {
            @Override
            protected void onData(List<MessageChannelBeen> data) {
                super.onData(data);
                List<MessageChannelBeen> channels = new ArrayList<MessageChannelBeen>();
                // The check runs on each load, so once notifications are enabled the next call
                // leaves the placeholder out.
                if (!NotificationUtils.isNotificationEnabled()) {
                    // 通道 -1 的占位条目排在最前面
                    MessageChannelBeen msg = new MessageChannelBeen();
                    msg.setMessageChannel(-1);
                    channels.add(msg);
                }
                if (data != null && data.size() > 0) {
                    for (MessageChannelBeen item : data) {
                        // Only items with a channel and no usable icon URL get a local icon, and a
                        // URL of only spaces counts as missing because it is trimmed. For example,
                        // channel 4 with iconUrl " " gets icon_announcement, while channel 7 or an
                        // item with a real URL gets no local resource.
                        if (item != null && item.getMessageChannel() != null && (item.getIconUrl() == null || item.getIconUrl().trim().length() == 0)) {
                            switch (item.getMessageChannel()) {
                                case 1:
                                    item.setIconResId(R.drawable.icon_wuliu);
                                    break;
                                case 2:
                                    item.setIconResId(R.drawable.icon_event);
                                    break;
                                case 3:
                                    item.setIconResId(R.drawable.icon_chuangke);
                                    break;
                                case 4:
                                    item.setIconResId(R.drawable.icon_announcement);
                                    break;
                                case 5:
                                    item.setIconResId(R.drawable.icon_pick);
                                    break;
                                case 6:
                                    item.setIconResId(R.drawable.icon_service);
                                    break;
                            }
                        }
                    }
                    // Appends the whole server list after the placeholder, including null items
                    // and items the icon loop skipped.
                    channels.addAll(data);
                }
                get().onChannelsLoaded(channels);
            }
        });

    }
}
