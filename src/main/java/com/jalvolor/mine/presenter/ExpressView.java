/*
 * Receives the logistics tracking bean for one aftersales record.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesExpressageBean;

public interface ExpressView {

    void showExpress(AftersalesExpressageBean expressageBean);
}
