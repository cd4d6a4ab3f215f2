/*
 * Key names under which search values and the add-to-shop flag are put into, and read back from, a
 * Bundle.
 */
package com.jalvolor.search;

/**
 *   @Description  : Bundle携带值
 */

public class SearchExtras {
    public static final String KEYWORD = "keyword";
    public static final String SEARCH_WORD = "search_word";
    public static final String BRAND_ID = "brandId";//品牌馆id

    public static final String NAV_CAT_ID = "navCatId";

    public static final String IS_ADD_GOODS_TO_SHOP = "is_add_goods_to_shop";
}
