/*
 * Connects a search results view to SearchRepository. Each public method starts one repository
 * call and passes the callback's payload to a matching method on the view. The view given to the
 * constructor is kept by the base class and fetched with get() inside each callback, when the
 * response arrives. The presenter keeps no request state between calls, and results reach the
 * screen only through the view methods.
 */
package com.jalvolor.search.result;

import io.reactivex.annotations.NonNull;

import com.jalvolor.search.api.SearchRepository;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class SearchResultPresenter extends WeakHolder<SearchResultView> {

    public SearchResultPresenter(SearchResultView view) {
        super(view);
    }

    /**
     * Every filter argument goes to searchProducts unchanged. The view gets showSearchResult on
     * both outcomes, with the returned bean or with a bean built here.
     */
    public void search(int pageIndex, String keyWord, String sortField, String sortType,
                       String cateCode, String brandCode, String minPrice, String maxPrice,
                       String attributes, String sourceType, int isQuickBuy) {
        SearchRepository.getInstance().searchProducts(pageIndex, keyWord, sortField, sortType, cateCode,
                brandCode, minPrice, maxPrice, attributes, sourceType, isQuickBuy, new ResponseObserver<SearchResultBean>() {
                    @Override
                    protected void onData(SearchResultBean data) {
                        super.onData(data);
                        get().showSearchResult(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // On failure, a new bean whose query is "404" goes to the same
                        // showSearchResult, so the view has to recognise the error from that query
                        // value.
                        SearchResultBean data = new SearchResultBean();
                        data.setQuery("404");
                        get().showSearchResult(data);
                    }
                });
    }

    /**
     * Only the response's datas field reaches onAddToShopSuccess; onResponse runs on success only.
     */
    public void loadSuggestions(String sku) {
        SearchRepository.getInstance().addShopSkus(sku, new ResponseObserver<String>() {
            @Override
            protected void onResponse(ApiResponse<String> apiResponse) {
                super.onResponse(apiResponse);
                get().onAddToShopSuccess(apiResponse.datas);
            }
        });
    }
    public void loadHotWords(){
        // The string list from queryShopSkuCodeList is handed to showAddedSkus as it arrives.
        SearchRepository.getInstance().queryShopSkuCodeList(new ResponseObserver<List<String>>() {
            @Override
            protected void onData(List<String> datas) {
                get().showAddedSkus(datas);
            }
        });
    }
}
