/*
 * Single callback with no arguments, fired after the cart changes so screens can refresh.
 */
package com.jalvolor.shopdetails.group.widget;

/**
 * 购物车内容变化（加购成功）的回调
 */
public interface CartChangeListener {
    void onCartChanged();
}
