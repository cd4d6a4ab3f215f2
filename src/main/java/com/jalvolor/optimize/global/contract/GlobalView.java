/*
 * Rendering callbacks that a presenter uses for the category list, goods pages and loading state.
 */
package com.jalvolor.optimize.global.contract;

import com.jalvolor.optimize.bean.GlobalGoodsBean;

import org.json.JSONArray;

public interface GlobalView {
    void showGoods(GlobalGoodsBean goods);
    void showList(JSONArray list);
    void showLoading();
    void hideLoading();
}
