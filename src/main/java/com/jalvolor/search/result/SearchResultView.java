/*
 * Callbacks through which the presenter returns search pages, add-to-shop success and
 * already-added SKU codes.
 */
package com.jalvolor.search.result;

import com.jalvolor.search.bean.SearchResultBean;

import java.util.List;

public interface SearchResultView {
    void showSearchResult(SearchResultBean searchResult);

    void onAddToShopSuccess(String msg);
    void showAddedSkus(List<String> skus);
}
