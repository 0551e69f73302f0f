/*
 * Checks the version prompt the home screen shows at launch. Before launch, HomeRoutes publishes a
 * version, and optionally a home alert, on the stub server. Each test then acts on the latest
 * dialog: confirming leads to a downloaded APK and an install intent, and cancelling leads to the
 * alert dialog and its web page. tearDown resets HomeRoutes so nothing published carries into
 * later tests.
 */
package com.elrera.cfuncn;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.elrera.cfuncn.view.HomeGroupEventDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.HomeRoutes;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the home screen: the update download, and the home alert after it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @After
    public void tearDown() {
        HomeRoutes.reset();
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() {
        HomeRoutes.publishVersion(StubServer.start(), "9.9", "修复了已知问题", false);
        // Storage and install permissions are granted before launch, so no permission request
        // holds up the download and install steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        HomeActivity home = (HomeActivity) AppStart.launch();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.tvContent)).getText().toString());
        Steps.click(offer.findViewById(R.id.btConfirm));
        // Runs main-looper work due within one second, which the download and install steps need
        // before the file and the intent are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        File apk = new File(Environment.getExternalStorageDirectory(), "cfun_9.9.apk");
        // The downloaded file is named after the version and must be 64 KiB, that is 65536 bytes.
        assertEquals(64 * 1024, apk.length());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDeclinedUpdateIsFollowedByTheHomeAlert() {
        HomeRoutes.publishVersion(StubServer.start(), "9.9", "修复了已知问题", false);
        HomeRoutes.setAlert("e1.png", "新作速递", "https://cfun.example/event");
        HomeActivity home = (HomeActivity) AppStart.launch();
        // Cancelling the update offer is what brings up the home alert next.
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.btCancle));

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof HomeGroupEventDialog);
        Steps.click(alert.findViewById(R.id.ivEvent));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets the alert's link as its url extra.
        assertEquals("https://cfun.example/event", web.getStringExtra("url"));
    }
}
