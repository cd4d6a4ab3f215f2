/*
 * Maps each download URL to a final file and a .tmp file in one directory. setDir must be called
 * before the file methods are used.
 */
package com.jalvolor.utils.libupdater.download.cache;

import java.io.File;

/**
 * 安装包的本地存放：每个下载地址对应目录下的一个文件，下载中的内容先写入同名的 .tmp 文件
 */
public class DownloadCache {
    private static final DownloadCache instance = new DownloadCache();

    private File dir;

    public static DownloadCache getInstance() {
        return instance;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    /**
     * 下载完成的安装包
     */
    public File getFile(String url) {
        return new File(dir, fileName(url));
    }

    /**
     * 下载中的临时文件
     */
    public File getTempFile(String url) {
        return new File(dir, fileName(url) + ".tmp");
    }

    /**
     * 删除该地址已下载和下载了一半的文件
     */
    public void clear(String url) {
        // Returns quietly before setDir or for a null URL. getFile and getTempFile themselves need
        // a non-null URL.
        if (dir == null || url == null) {
            return;
        }
        getFile(url).delete();
        getTempFile(url).delete();
    }

    /**
     * 以完整地址的哈希值加地址最后一段（去掉参数）作文件名，取不到最后一段时只用哈希值
     */
    private static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The name is the hex hash of the full URL plus its last path segment. ".../app.apk?v=2"
        // gives "<hash>_app.apk", and a URL ending in "/" gives "<hash>.apk". Different queries
        // give different hashes and therefore different files.
        if (name.isEmpty()) {
            name = Integer.toHexString(url.hashCode()) + ".apk";
        } else {
            name = Integer.toHexString(url.hashCode()) + "_" + name;
        }
        return name;
    }
}
