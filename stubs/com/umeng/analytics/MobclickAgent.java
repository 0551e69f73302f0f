// Stand-in for UMeng's MobclickAgent (analytics): follows sessions, page time, the signed-in
// profile and crashes, and with debug mode on writes each record to the log instead of sending it.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> sResumedAt = new HashMap<>();
    private static boolean sDebug;
    private static boolean sEncrypt;
    private static String sProfile;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void enableEncrypt(boolean enable) {
        sEncrypt = enable;
    }

    public static synchronized void setCatchUncaughtExceptions(boolean enable) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (enable && !(current instanceof CrashRecorder)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(current));
        } else if (!enable && current instanceof CrashRecorder) {
            Thread.setDefaultUncaughtExceptionHandler(((CrashRecorder) current).next);
        }
    }

    public static void onResume(Context context) {
        sResumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Long since = sResumedAt.remove(context.getClass().getName());
        long ms = since == null ? 0 : SystemClock.elapsedRealtime() - since;
        record("pause " + context.getClass().getName() + " after " + ms + "ms");
    }

    public static void onProfileSignIn(String uid) {
        onProfileSignIn("_adhoc", uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        sProfile = provider + ":" + uid;
        record("signIn " + sProfile);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event " + eventId + (map == null ? "" : " " + map) + (sProfile == null ? "" : " by " + sProfile));
    }

    private static synchronized void record(String what) {
        if (sDebug) {
            Log.d(TAG, (sEncrypt ? "[encrypted] " : "") + what);
        }
    }

    private static class CrashRecorder implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler next;

        CrashRecorder(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            record("crash " + e);
            if (next != null) {
                next.uncaughtException(t, e);
            }
        }
    }
}
