/*
 * Fetches one page of messages for a channel and unread filter, sets each item's messageUIType
 * from its messageType and image count, and passes the same PagingBean, now updated, to the
 * callback. Items lacking a channel or a type are skipped and keep their existing messageUIType.
 * Every other item ends with a value, which is -999 when no rule applies. createSampleMessages
 * builds a local page of items with types 1 through 14 across channels 1, 2, 3 and 5.
 */
package com.jalvolor.optimize.presenter;

import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.MessageChannelItemBean;
import com.jalvolor.optimize.callback.MessageChannelPageCallback;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.PagingBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter extends WeakHolder<MessageChannelPageCallback> {
    public MessageListPresenter(MessageChannelPageCallback messageCallback) {
        super(messageCallback);
    }

    public void loadMessages(int messageChannel, int hasUnReadMsg, int page) {
        OptimizeRepository.getInstance().loadMessagePage(messageChannel, hasUnReadMsg, page, new ResponseObserver<PagingBean<MessageChannelItemBean>>() {
            @Override
            protected void onData(PagingBean<MessageChannelItemBean> data) {
                super.onData(data);
                // data and its list must be non-null; a null list throws a NullPointerException
                // before the callback runs.
                for (MessageChannelItemBean item : data.getList()) {
                    // Skipped items never reach the -999 fallback below, so their messageUIType
                    // may stay null.
                    if (item == null || item.getMessageChannel() == null || item.getMessageType() == null)
                        continue;

                    // 按消息类型决定列表展示样式，未知类型为 -999
                    switch (item.getMessageType()) {
                        // Types 1 to 9 depend only on image count: one image gives 1, and two or
                        // more give 2. With no images nothing is set here, so the check after the
                        // switch turns the value into -999 unless the item already carried one.
                        // For example, type 2 with three URLs becomes 2, and type 5 with an empty
                        // list becomes -999.
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 1:
                        case 9:
                            if (item.getImgUrlList() != null && item.getImgUrlList().size() > 0) {
                                if (item.getImgUrlList().size() == 1) {
                                    item.setMessageUIType(1);
                                } else {
                                    item.setMessageUIType(2);
                                }
                            }
                            break;
                        case 29:
                        case 30:
                            item.setMessageUIType(3);
                            break;
                        // 31, 33 and 37 share value 4, while 32 is split out to 41.
                        case 31:
                        case 33:
                        case 37:
                            item.setMessageUIType(4);
                            break;
                        case 32:
                            item.setMessageUIType(41);
                            break;
                        case 34:
                        case 35:
                        case 36:
                            item.setMessageUIType(5);
                            break;
                        case 50:
                            // Type 50 yields 6 only for exactly one image; both no images and
                            // several images give 7, so unlike types 1 to 9 it never falls back to
                            // -999.
                            if (item.getImgUrlList() != null && item.getImgUrlList().size() > 0) {
                                if (item.getImgUrlList().size() == 1) {
                                    item.setMessageUIType(6);
                                } else {
                                    item.setMessageUIType(7);
                                }
                            } else {
                                item.setMessageUIType(7);
                            }
                            break;
                        // 51 to 53 share 8; 54, 55, 58, 59 and 80 each get their own value, and 56
                        // and 57 share 11.
                        case 51:
                        case 52:
                        case 53:

                            item.setMessageUIType(8);
                            break;
                        case 54:
                            item.setMessageUIType(9);
                            break;
                        case 55:
                            item.setMessageUIType(10);
                            break;
                        case 56:
                        case 57:
                            item.setMessageUIType(11);
                            break;
                        case 58:
                            item.setMessageUIType(12);
                            break;
                        case 59:
                            item.setMessageUIType(13);
                            break;
                        case 80:
                            item.setMessageUIType(14);
                            break;
                        // Any other type, including 0 and 10 to 28, maps to -999.
                        default:
                            item.setMessageUIType(-999);
                            break;
                    }
                    // Catches items whose branch set nothing, which among the cases above happens
                    // only for types 1 to 9 without images.
                    if (item.getMessageUIType() == null) {
                        item.setMessageUIType(-999);
                    }
                }
                get().onPageLoaded(data);
            }
        });
    }


    /**
     * Builds a hard-coded page locally. Several list entries are one object added three times, so
     * setting messageUIType on one of them changes all three.
     */
    private PagingBean<MessageChannelItemBean> createSampleMessages() {
        PagingBean<MessageChannelItemBean> data = new PagingBean<>();
        List<MessageChannelItemBean> list = new ArrayList<>();
        int messageChannel = 1;
        int messageType = 1;

        MessageChannelItemBean messageItem = new MessageChannelItemBean();
        messageItem.setMessageTitle("订单未付款");
        messageItem.setMessageChannel(messageChannel);
        // The type starts at 1, and each later item adds one more, so the types run from 1 to 14.
        // Under the switch in loadMessages, types 1 to 9 map by image count and 10 to 14 reach
        // -999.
        messageItem.setMessageType(0 + messageType);
        list.add(messageItem);
        list.add(messageItem);
        list.add(messageItem);

        MessageChannelItemBean messageItem2 = new MessageChannelItemBean();
        messageItem2.setMessageTitle("订单已发货");
        messageItem2.setMessageChannel(messageChannel);
        messageItem2.setMessageType(messageType + 1);
        List<String> images = new ArrayList<>();
        // Seven entries, so any item given this list takes the several-images path; type 2 with it
        // would map to 2.
        images.add("");
        images.add("");
        images.add("");
        images.add("");
        images.add("");
        images.add("");
        images.add("");
        messageItem2.setImgUrlList(images);
        list.add(messageItem2);
        list.add(messageItem2);
        list.add(messageItem2);


        //----------大分割线 优惠分割线--------------------
        MessageChannelItemBean messageItem3 = new MessageChannelItemBean();
        // Later items take channel 2 and then channel 3 from this reassigned variable.
        messageChannel = 2;
        messageItem3.setMessageTitle("您的优惠券3天后过期");
        messageItem3.setMessageChannel(messageChannel);
        messageItem3.setMessageType(messageType + 2);
        list.add(messageItem3);

        MessageChannelItemBean messageItem4 = new MessageChannelItemBean();
        messageItem4.setMessageTitle("拼团成功");
        messageItem4.setMessageChannel(messageChannel);
        messageItem4.setMessageType(messageType + 3);
        list.add(messageItem4);

        MessageChannelItemBean messageItem5 = new MessageChannelItemBean();
        messageItem5.setMessageTitle("预售提醒");
        messageItem5.setMessageChannel(messageChannel);
        messageItem5.setMessageType(messageType + 4);
        list.add(messageItem5);


        //----------大分割线 创客分割线--------------------
        MessageChannelItemBean messageItem6 = new MessageChannelItemBean();
        messageChannel = 3;
        messageItem6.setMessageTitle("商品下架");
        messageItem6.setMessageChannel(messageChannel);
        messageItem6.setMessageType(messageType + 5);
        list.add(messageItem6);

        MessageChannelItemBean messageItem7 = new MessageChannelItemBean();
        messageItem7.setMessageTitle("自用收益");
        messageItem7.setMessageChannel(messageChannel);
        messageItem7.setMessageType(messageType + 6);
        // Shares the same images list object as messageItem2, so a change to the list shows in
        // both.
        messageItem7.setImgUrlList(images);
        list.add(messageItem7);
        list.add(messageItem7);
        list.add(messageItem7);

        MessageChannelItemBean messageItem8 = new MessageChannelItemBean();
        messageItem8.setMessageTitle("收益到账");
        messageItem8.setMessageChannel(messageChannel);
        messageItem8.setMessageType(messageType + 7);
        list.add(messageItem8);


        MessageChannelItemBean messageItem9 = new MessageChannelItemBean();
        messageItem9.setMessageTitle("提现申请通过");
        messageItem9.setMessageChannel(messageChannel);
        messageItem9.setMessageType(messageType + 8);
        list.add(messageItem9);
        MessageChannelItemBean messageItem10 = new MessageChannelItemBean();
        messageItem10.setMessageTitle("提现申请失败");
        messageItem10.setMessageChannel(messageChannel);
        messageItem10.setMessageType(messageType + 9);
        list.add(messageItem10);


        MessageChannelItemBean messageItem12 = new MessageChannelItemBean();
        messageItem12.setMessageTitle("邀请会员成功");
        messageItem12.setMessageChannel(messageChannel);
        messageItem12.setMessageType(messageType + 10);
        list.add(messageItem12);
        MessageChannelItemBean messageItem13 = new MessageChannelItemBean();
        messageItem13.setMessageTitle("星河学院");
        messageItem13.setMessageChannel(messageChannel);
        messageItem13.setMessageType(messageType + 11);
        list.add(messageItem13);

        MessageChannelItemBean messageItem14 = new MessageChannelItemBean();
        messageItem14.setMessageTitle("星河学院");
        messageItem14.setMessageChannel(messageChannel);
        messageItem14.setMessageType(messageType + 12);
        list.add(messageItem14);

        MessageChannelItemBean messageItem15 = new MessageChannelItemBean();
        messageItem15.setMessageTitle("优惠精选");
        // Uses the literal channel 5 instead of the variable, which is still 3 at this point.
        messageItem15.setMessageChannel(5);
        messageItem15.setMessageType(messageType + 13);
        list.add(messageItem15);


        // Only the list is set on the returned PagingBean; its other fields are left untouched.
        data.setList(list);
        return data;
    }
}
