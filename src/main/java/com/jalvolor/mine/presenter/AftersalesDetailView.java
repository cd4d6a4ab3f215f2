/*
 * Receives detail data (null on error) and the outcome of revoking a request.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesDetailBean;

public interface AftersalesDetailView {

    void showDetail(AftersalesDetailBean detailBean);

    void onSuccess();

    void onFailure();
}
