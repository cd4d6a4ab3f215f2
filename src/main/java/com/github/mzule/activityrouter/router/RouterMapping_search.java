/*
 * Registers search-related routes: tlp, the search route, and three numeric keys, 202, 203 and
 * 204, that all reach SearchResultActivity through one shared ExtraTypes.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.search.result.SearchResultActivity;
import com.jalvolor.search.searchkey.SearchActivity;
import com.jalvolor.search.tlp.TlpActivity;

public final class RouterMapping_search {
  public static final void map() {
    ExtraTypes extraTypes_tlp = new ExtraTypes();
    extraTypes_tlp.setTransfer(null);
    Routers.map("tlp", TlpActivity.class, null, extraTypes_tlp);
    ExtraTypes extraTypes_202 = new ExtraTypes();
    extraTypes_202.setTransfer(null);
    // is_add_goods_to_shop and need_request are declared boolean for all three numeric keys,
    // because extraTypes_202 is the single object passed to each. The search route below declares
    // only is_add_goods_to_shop.
    extraTypes_202.setBooleanExtra("is_add_goods_to_shop,need_request".split(","));
    Routers.map("202", SearchResultActivity.class, null, extraTypes_202);
    Routers.map("203", SearchResultActivity.class, null, extraTypes_202);
    Routers.map("204", SearchResultActivity.class, null, extraTypes_202);
    ExtraTypes extraTypes_search = new ExtraTypes();
    extraTypes_search.setTransfer(null);
    extraTypes_search.setBooleanExtra("is_add_goods_to_shop".split(","));
    Routers.map("search", SearchActivity.class, null, extraTypes_search);
  }
}
