package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 通用商品分享结果
 */
public class ShareCommonBean implements Marker {
}
