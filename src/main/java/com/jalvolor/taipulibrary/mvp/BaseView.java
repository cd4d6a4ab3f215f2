package com.jalvolor.taipulibrary.mvp;

/**
 * 页面回调接口的基类
 */
public interface BaseView {
}
