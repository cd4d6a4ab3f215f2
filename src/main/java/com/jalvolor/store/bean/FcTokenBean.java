/*
 * Holds the upload token string returned by the file center, exposed read-only.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 文件中心上传凭证（api/v1/shop/fileManager/getFcToken）
 */
public class FcTokenBean implements Marker {

    private String fcToken;

    public String getFcToken() {
        return fcToken;
    }
}
