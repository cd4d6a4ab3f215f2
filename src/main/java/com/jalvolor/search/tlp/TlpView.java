/*
 * Callbacks through which TlpPresenter hands each response to the screen; TlpActivity implements
 * them, and showSkus receives pages already merged with reminder status.
 */
package com.jalvolor.search.tlp;

import com.jalvolor.search.bean.TimeBarListBean;
import com.jalvolor.taipulibrary.bean.AdsDetailBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;

import java.util.List;

public interface TlpView {

    void showTimeBars(TimeBarListBean data);

    void showRemindResult(RemindBean data);

    void showSkus(TlpSkuBean data);

    void showRemindSkus(List<RemindSku> data);

    void showBanners(List<AdsDetailBean> banners);
}
