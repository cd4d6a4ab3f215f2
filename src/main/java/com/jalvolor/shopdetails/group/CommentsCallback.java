/*
 * Single-method listener that hands a loaded CommentsBean to its implementer.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.CommentsBean;

//加载评论数据
public interface CommentsCallback {
    void onCommentsLoaded(CommentsBean bean);
}
