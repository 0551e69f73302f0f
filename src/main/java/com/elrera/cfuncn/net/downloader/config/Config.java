/*
 * Holds the downloader's fixed limits, read only through getters.
 */
package com.elrera.cfuncn.net.downloader.config;

/**
 * 下载设置：同时下载的任务数、连接和读取超时（毫秒）。
 */
public class Config {

    /**
     * No setters exist, so these defaults always apply: 2 concurrent tasks, a 15 s connect timeout
     * and a 30 s read timeout.
     */
    private int downloadThread = 2;
    private int connectTimeout = 15000;
    private int readTimeout = 30000;

    public int getDownloadThread() {
        return downloadThread;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
