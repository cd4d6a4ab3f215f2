/*
 * Callback that receives one loaded page of message channel items, wrapped in a PagingBean.
 */
package com.jalvolor.optimize.callback;

import com.jalvolor.optimize.bean.MessageChannelItemBean;
import com.jalvolor.taipulibrary.bean.PagingBean;

public interface MessageChannelPageCallback {
    void onPageLoaded(PagingBean<MessageChannelItemBean> pageBean);
}
