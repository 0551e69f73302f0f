/*
 * Downloads a URL to a file path on a fixed-size thread pool and reports start, progress, success
 * or failure to the item's listener on the main thread. One manager is shared across the process.
 * Each task streams into path + ".tmp" and renames that file over the target only after the whole
 * body is written, so a failed transfer never leaves partial data at the target.
 */
package com.elrera.cfuncn.net.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrera.cfuncn.net.downloader.callback.DownloadListener;
import com.elrera.cfuncn.net.downloader.callback.DownloadManager;
import com.elrera.cfuncn.net.downloader.config.Config;
import com.elrera.cfuncn.net.downloader.domain.DownloadInfo;
import com.elrera.cfuncn.net.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载服务：用 okhttp 把文件下载到指定路径，先写临时文件，完成后改名。
 * 回调都切回主线程。
 */
public class DownloadService {

    /**
     * Created lazily on the first request and then kept for the rest of the process.
     */
    private static DownloadManagerImpl sManager;

    /**
     * Only the first call's config is used; later calls get the same manager whatever config they
     * pass. The context argument is never read.
     */
    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (sManager == null) {
            sManager = new DownloadManagerImpl(config);
        }
        return sManager;
    }

    private static class DownloadManagerImpl implements DownloadManager {
        private final Config mConfig;
        private final OkHttpClient mClient;
        private final ExecutorService mExecutor;
        /**
         * Counts the tasks currently inside runTask. It is incremented on the worker thread, so
         * tasks still queued are not counted.
         */
        private final AtomicInteger mRunning = new AtomicInteger();
        private final Handler mMain = new Handler(Looper.getMainLooper());

        DownloadManagerImpl(Config config) {
            mConfig = config;
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
            // The pool size is at least 1, so a thread setting of 0 still runs downloads one at a
            // time.
            mExecutor = Executors.newFixedThreadPool(Math.max(1, config.getDownloadThread()));
        }

        @Override
        public void download(final DownloadInfo info) {
            // When the running count has reached the thread setting, the listener first hears
            // onWaited. The task is queued either way and starts when a worker becomes free.
            if (mRunning.get() >= mConfig.getDownloadThread()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadListener l = info.getDownloadListener();
                        if (l != null) l.onWaited();
                    }
                });
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The finally block keeps the count right even if runTask throws an unchecked
                    // exception.
                    mRunning.incrementAndGet();
                    try {
                        runTask(info);
                    } finally {
                        mRunning.decrementAndGet();
                    }
                }
            });
        }

        private void runTask(final DownloadInfo info) {
            // Callbacks run on the main thread in post order: onStart, any onDownloading calls,
            // then success or failure.
            post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener l = info.getDownloadListener();
                    if (l != null) l.onStart();
                }
            });
            try {
                fetch(info);
                post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadListener l = info.getDownloadListener();
                        if (l != null) l.onDownloadSuccess();
                    }
                });
            } catch (final DownloadException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadListener l = info.getDownloadListener();
                        if (l != null) l.onDownloadFailed(e);
                    }
                });
            }
        }

        private void fetch(final DownloadInfo info) throws DownloadException {
            Request request;
            try {
                // A malformed URL makes the builder throw IllegalArgumentException, which is
                // rethrown as a DownloadException with no cause.
                request = new Request.Builder().url(info.getUrl()).build();
            } catch (IllegalArgumentException e) {
                throw new DownloadException(e.getMessage(), null);
            }
            File target = new File(info.getPath());
            File temp = new File(info.getPath() + ".tmp");
            try (Response response = mClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status fails with its code, for example "HTTP 404".
                    throw new DownloadException("HTTP " + response.code(), null);
                }
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length, and in that case progress
                // is never reported.
                final long size = body.contentLength();
                File dir = temp.getParentFile();
                // Missing parent directories are created. If that fails, the task aborts before
                // any bytes are written.
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new DownloadException("cannot create " + dir, null);
                }
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // 总大小已知时按整百分比回调进度
                        int percent = size > 0 ? (int) (done * 100 / size) : -1;
                        // Progress is posted only when the whole percent changes. With a size of
                        // 1,000,000 and reads of up to 8192 bytes, the first read gives 0, which
                        // differs from the starting -1, so it is posted. Later reads that stay at
                        // 0 are not posted, which keeps updates to roughly 101.
                        if (percent != lastPercent && size > 0) {
                            lastPercent = percent;
                            // A final copy of the running total for the posted Runnable, since
                            // done keeps changing.
                            final long progress = done;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadListener l = info.getDownloadListener();
                                    if (l != null) l.onDownloading(progress, size);
                                }
                            });
                        }
                    }
                }
            } catch (IOException e) {
                // An I/O error removes the partial temp file before the exception is rethrown.
                temp.delete();
                throw new DownloadException(e.getMessage(), e);
            }
            // An existing target is deleted first, and then the temp file is renamed. If either
            // step fails, the temp file is removed and the task fails.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                temp.delete();
                throw new DownloadException("cannot write " + target, null);
            }
        }

        private void post(Runnable r) {
            // Every listener call goes through the main looper's Handler, so listeners may update
            // views.
            mMain.post(r);
        }
    }
}
