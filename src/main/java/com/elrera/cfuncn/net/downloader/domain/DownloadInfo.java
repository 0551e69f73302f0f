/*
 * URL and path can be set only through Builder, since the constructor is private, and never change
 * afterwards; the listener is the one field set later.
 */
package com.elrera.cfuncn.net.downloader.domain;

import com.elrera.cfuncn.net.downloader.callback.DownloadListener;

/**
 * 一个下载任务：地址、保存路径和回调。
 */
public class DownloadInfo {

    private String url;
    private String path;
    private DownloadListener downloadListener;

    private DownloadInfo() {
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Builder never sets the listener, so it stays null until this is called.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Nothing is checked here: a URL or path that was never set is built as null.
         */
        public DownloadInfo build() {
            DownloadInfo info = new DownloadInfo();
            info.url = url;
            info.path = path;
            return info;
        }
    }
}
