/*
 * Carries one search keyword, and toString gives that keyword itself, or null if unset.
 */
package com.jalvolor.search.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class AutoSearchBean implements Marker{
    public String keyword;

    @Override
    public String toString() {
        return keyword;
    }
}
