/*
 * Requests one page of comments for a version and hands the CommentsBean from the response to the
 * callback given to WeakHolder.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.CommentsCallback;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class CommentsPresenter extends WeakHolder<CommentsCallback> {

    public CommentsPresenter(CommentsCallback dataView) {
        super(dataView);
    }

    public void loadComments(int pageId, String versionId) {
        // The int page id is sent as a string, and super.onResponse runs before the callback
        // receives response.datas.
        GrouponRequest.getInstance().getComments("" + pageId,
                versionId,
                new ResponseObserver<CommentsBean>() {
                    @Override
                    protected void onResponse(ApiResponse<CommentsBean> response) {
                        super.onResponse(response);
                        get().onCommentsLoaded(response.datas);
                    }
                });
    }
}
