/*
 * Receives a page of aftersales records, or null when loading fails.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesBean;

public interface AftersalesInfoView {

    void showAftersales(AftersalesBean aftersalesBean);
}
