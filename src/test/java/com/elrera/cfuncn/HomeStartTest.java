package com.elrera.cfuncn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void launcherShowsTheHomeScreenWithItsTabs() {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof HomeActivity);
        List<String> texts = AppStart.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.home)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.my)));
    }
}
