/*
 * Fetches word lists from SearchRepository for the search page and hands each reply to
 * SearchCallback.onSuggestionsLoaded. The callback is held through WeakHolder, so a reply is
 * dropped when get() returns null. The type code sent to the page tells it which area to fill.
 */
package com.jalvolor.search.searchkey;

import com.jalvolor.search.api.SearchRepository;
import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.ArrayList;

/**
 * desc：页面描述- 搜索页面控制器
 */
public class SearchPresenter extends WeakHolder<SearchCallback> {


    public SearchPresenter(SearchCallback t) {
        super(t);
    }

    /**
     * The type is sent as a string (2 becomes "2") and echoed back unchanged, so the page can
     * route the list.
     */
    public void loadWordsByType(final int type) {
        SearchRepository.getInstance().getHotwords(type + "", new ResponseObserver<ArrayList<AutoSearchBean>>() {
            @Override
            protected void onData(ArrayList<AutoSearchBean> searchBeanList) {
                super.onData(searchBeanList);
                // get() reads the page through the WeakHolder; the page may be gone when data
                // arrives.
                SearchCallback callback = get();
                if (callback != null) {
                    callback.onSuggestionsLoaded(type, searchBeanList);
                }
            }
        });
    }

    /**
     * Autocomplete replies are always reported as type 0, whatever the input.
     */
    public void loadSuggestions(String inputTxt) {
        SearchRepository.getInstance().searchAutoComplete(inputTxt, new ResponseObserver<ArrayList<AutoSearchBean>>() {
            @Override
            protected void onData(ArrayList<AutoSearchBean> searchBeanList) {
                super.onData(searchBeanList);
                SearchCallback callback = get();
                if (callback != null) {
                    callback.onSuggestionsLoaded(0, searchBeanList);
                }

            }
        });
    }
}
