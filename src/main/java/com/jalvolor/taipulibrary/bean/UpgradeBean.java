/*
 * Read-only update notice holding a version name, release text, a package download address and a
 * force flag. A missing force value reads as false because the field is a primitive boolean.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 版本更新信息
 */
public class UpgradeBean implements Marker {

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 更新内容
     */
    private String content;

    /**
     * 安装包下载地址
     */
    private String url;

    /**
     * 是否强制更新
     */
    private boolean force;

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
