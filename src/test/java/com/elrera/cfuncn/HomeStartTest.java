/*
 * Launches the app through AppStart and checks that the first screen is HomeActivity. That screen
 * must show the home and mine labels plus a section title and a comic title served by the
 * StubServer.
 */
package com.elrera.cfuncn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The qualifiers fix the screen size, so what gets laid out and visible is the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeStartTest {

    @Test
    public void launcherShowsTheHomeScreenWithWhatTheServerServed() {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof HomeActivity);
        List<String> texts = AppStart.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.home)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.my)));
        // A home section and one of its comics, as the server stand-in's seed has them.
        assertTrue(texts.toString(), texts.contains("新作上架"));
        assertTrue(texts.toString(), texts.contains("剑与樱花"));
    }
}
