/*
 * Checked exception that keeps both a message and the underlying cause.
 */
package com.elrera.cfuncn.net.downloader.exception;

/**
 * 下载失败：网络错误、服务器返回错误码、写文件失败。
 */
public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
