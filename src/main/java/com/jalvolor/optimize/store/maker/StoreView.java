package com.jalvolor.optimize.store.maker;

/**
 * 成为会员第三步（结果页）
 */
public interface StoreView {
}
