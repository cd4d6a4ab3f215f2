/*
 * Implemented by the page that lists the members; showMakers receives whatever the query returned.
 */
package com.jalvolor.optimize.store.maker;

import com.jalvolor.store.bean.BelongtoMakersBean;

/**
 * 成为会员第二步：可以归属的会员列表
 */
public interface BelongMakersView {
    void showMakers(BelongtoMakersBean bean);
}
