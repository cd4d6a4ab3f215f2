/*
 * Holds one update check result in public fields. isForce simply reads force. The user-click flag
 * is private and changes only through its setter.
 */
package com.jalvolor.utils.libupdater.model;

/**
 * 版本更新信息：更新内容、安装包地址、版本名称，是否强制更新，以及这次检查是否由用户点击发起
 */
public class UpdateInfo {
    /**
     * 更新内容
     */
    public String content;
    /**
     * 安装包下载地址
     */
    public String url;
    /**
     * 版本名称
     */
    public String versionname;

    /**
     * 是否强制更新
     */
    public boolean force;
    /**
     * Stays false until setUserClickCheckUpdater is called.
     */
    private boolean userClickCheckUpdater;

    public boolean isForce() {
        return force;
    }

    public void setUserClickCheckUpdater(boolean userClickCheckUpdater) {
        this.userClickCheckUpdater = userClickCheckUpdater;
    }

    public boolean isUserClickCheckUpdater() {
        return userClickCheckUpdater;
    }
}
