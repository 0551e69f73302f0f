/*
 * Entry point that accepts one task per call as a DownloadInfo carrying URL, target path and
 * listener.
 */
package com.elrera.cfuncn.net.downloader.callback;

import com.elrera.cfuncn.net.downloader.domain.DownloadInfo;

/**
 * 下载管理：交给它的任务在后台下载到 DownloadInfo 指定的文件。
 */
public interface DownloadManager {
    void download(DownloadInfo downloadInfo);
}
