/*
 * Callbacks the search page implements: the presenter delivers typed word lists, and the
 * suggestion adapter reports removed history rows and picked keywords.
 */
package com.jalvolor.search.searchkey;

import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.taipulibrary.dao.entity.SearchRiCiEntity;

import java.util.ArrayList;

/**
 * desc：页面描述- 搜索页面回调接口
 */
public interface SearchCallback {

    public void onSuggestionsLoaded(int type, ArrayList<AutoSearchBean> words);

    void onHistoryRemoved(SearchRiCiEntity history);

    void onKeywordPicked(String word);
}
