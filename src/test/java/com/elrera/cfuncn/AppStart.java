/*
 * Gives the other tests a way to start the app as a user would. launch starts StubServer, asks the
 * package manager for the launcher intent, and starts it through Steps.start. settle pumps the
 * main looper while the OkHttpUtils client still has calls running or queued, and screenTexts
 * lists the texts of visible on-screen views. The start test prints the first activity's class and
 * those texts; the fixed screen size set by @Config decides what counts as on screen.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubServer;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start: the server stand-in comes up, Robolectric builds the
 * application from the manifest and starts its launcher activity; the visible screen's texts are
 * printed. Run it with
 * {@code mvn -B -q test -Dtest=AppStart} (see README, "Start"). Tests use {@link #launch()} too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println("== " + activity.getClass().getName());
        for (String text : screenTexts(activity)) {
            System.out.println(text);
        }
    }

    /** Starts the server stand-in and the launcher activity, and lets the main thread settle. */
    public static Activity launch() {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest Robolectric loaded, so no activity class
        // is named here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Steps.start(intent);
    }

    /**
     * Runs the main thread's work, also what arrives from other threads, until no request is on
     * the way and the main thread has been quiet a while.
     */
    public static void settle() {
        Dispatcher requests = OkHttpUtils.getOkHttpClient().dispatcher();
        long quietSince = System.currentTimeMillis();
        // Gives up after 20 s in total, even if work never stops.
        long end = quietSince + 20000;
        // Stops once 200 ms pass with nothing to run and no request open; for example, a reply at
        // 150 ms posts a callback, idle runs it, and the 200 ms count starts again from that
        // moment.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 200) {
            // Open requests count as work too, so the loop keeps waiting for their callbacks.
            if (!shadowOf(Looper.getMainLooper()).isIdle() || requests.runningCallsCount() + requests.queuedCallsCount() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                // Short sleeps give the OkHttp threads time to finish and post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting at once.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts of the text views that are shown and on screen, in layout order. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or off-screen view is skipped together with all its children, unlike the dialog
        // helper in AccountsTest.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
