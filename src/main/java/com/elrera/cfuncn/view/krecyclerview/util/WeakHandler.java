/*
 * post and postDelayed record the task in mPending and queue a WeakRunnable that refers to both
 * the task and this owner only weakly. When it runs, it removes the task from mPending and runs
 * it. If either the task or the owner has been collected, it does nothing. mPending is locked on
 * itself because wrap can be called from any thread while run happens on the main thread.
 */
package com.elrera.cfuncn.view.krecyclerview.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主线程 Handler 的包装：消息队列里只弱引用待执行的 Runnable，强引用留在本对象里，
 * 所以持有本对象的 View 被回收后，排队中的任务不会再把它留住。
 */
public class WeakHandler {

    /**
     * Tasks always run on the main thread, whatever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPending = new ArrayList<>();

    public final boolean post(Runnable r) {
        return mHandler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(wrap(r), delayMillis);
    }

    private Runnable wrap(Runnable r) {
        synchronized (mPending) {
            mPending.add(r);
        }
        // The queue holds only this wrapper; mPending keeps the task itself reachable.
        return new WeakRunnable(r, this);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> mTask;
        private final WeakReference<WeakHandler> mOwner;

        WeakRunnable(Runnable task, WeakHandler owner) {
            mTask = new WeakReference<>(task);
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable task = mTask.get();
            WeakHandler owner = mOwner.get();
            // A collected task or owner ends the run silently.
            if (task == null || owner == null) {
                return;
            }
            synchronized (owner.mPending) {
                // Remove before running, so a task that posts itself again is recorded anew.
                owner.mPending.remove(task);
            }
            task.run();
        }
    }
}
