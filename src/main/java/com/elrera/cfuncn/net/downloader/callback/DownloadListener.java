/*
 * Receives the state changes of the download task whose DownloadInfo holds it, from queueing and
 * start through progress to success, failure or removal.
 */
package com.elrera.cfuncn.net.downloader.callback;

import com.elrera.cfuncn.net.downloader.exception.DownloadException;

/**
 * 下载过程回调，全部在主线程调用。
 */
public interface DownloadListener {
    /** 开始下载 */
    void onStart();

    /** 同时下载数已满，排队等待 */
    void onWaited();

    /** 已暂停 */
    void onPaused();

    /** 下载中：已下载字节数、总字节数（总数未知时不回调） */
    void onDownloading(long progress, long size);

    void onDownloadSuccess();

    void onDownloadFailed(DownloadException e);

    /** 已移除 */
    void onRemoved();
}
