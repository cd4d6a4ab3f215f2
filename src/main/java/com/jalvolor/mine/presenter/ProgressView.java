/*
 * Receives the progress list of one aftersales record, plus a success callback.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesProgressBean;

import java.util.List;

public interface ProgressView {
    void showProgress(List<AftersalesProgressBean> progressBeen);

    void onSuccess();
}
