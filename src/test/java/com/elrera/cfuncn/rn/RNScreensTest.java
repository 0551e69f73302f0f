/*
 * Each test signs the seed user in, launches the app and calls one RUIHelper start method. open()
 * then builds the activity that call started and runs it through setup. The checks read the
 * ReactRootView in the activity's content: its JS module name and its launch properties (group id,
 * comic id, user id, token, host), plus the texts the screen shows. The comic-card test tears a
 * group screen down first, to show that the React instance still serves the app module afterwards.
 */
package com.elrera.cfuncn.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.TestUsers;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.rn.util.RUIHelper;
import com.facebook.react.ReactRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each React screen, opened as the app opens it, shows its module with its params. */
@RunWith(RobolectricTestRunner.class)
public class RNScreensTest {
    private UserInfo user;
    private Activity app;

    @Before
    public void loginAndStart() {
        user = TestUsers.signIn(TestUsers.PHONE);
        app = AppStart.launch();
    }

    /**
     * open resolves the started intent's class by name and creates, starts and resumes it with
     * that same intent. It then settles pending work so the React view has rendered. A class that
     * cannot be loaded becomes an IllegalStateException. If nothing was started, the intent is
     * null and the call fails.
     */
    private ActivityController<Activity> open() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> c = (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
            AppStart.settle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ReactRootView shown(Activity activity) {
        // The React view is taken to be the first child of the content view. Any other view there
        // fails the cast.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void assertGroupModule(Activity activity, String module) {
        ReactRootView root = shown(activity);
        assertEquals(module, root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("g7", props.getString("gid"));
        assertEquals("11", props.getString("cid"));
        assertEquals(user.info.id, props.getString("uid"));
        assertEquals(user.info.token, props.getString("token"));
        assertEquals(APIConstants.getHost(), props.getString("CFHOST"));
        String texts = AppStart.screenTexts(activity).toString();
        // The screen texts are passed as the failure message, so a failing run prints what was
        // shown. The module name is expected on a line of its own, next to a "gid: g7" line.
        assertTrue(texts, texts.contains(module + "\n") && texts.contains("gid: g7"));
    }

    @Test
    public void tycoonRankShowsTheRankModule() {
        RUIHelper.startTycoonRank(app, "g7", "11");
        assertGroupModule(open().get(), "rank_list");
    }

    @Test
    public void redPacksShowTheWalletModuleBelowTheTop() {
        RUIHelper.startRedPack(app, "g7", "11");
        Activity activity = open().get();
        assertGroupModule(activity, "wallet_list");
        // Only the red-pack screen adds a marginTop property, with the value "10".
        assertEquals("10", shown(activity).getAppProperties().getString("marginTop"));
    }

    @Test
    public void rolesShowTheRoleModuleAndItsPageClosesTheScreen() {
        RUIHelper.startRoles(app, "g7", "11");
        Activity activity = open().get();
        assertGroupModule(activity, "role_list");
        // The test calls close() on the CFRN native module of the current React context. It
        // expects this to finish the activity that hosts the role page.
        CFRNViewManager.getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(CFRNModuleMnager.CFRNModule.class).close();
        AppStart.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comicCardShowsTheAppModuleAlsoAfterAGroupScreen() {
        RUIHelper.startTycoonRank(app, "g7", "11");
        // The first screen is taken through pause, stop and destroy before the comic card opens,
        // so the second screen starts after a teardown.
        open().pause().stop().destroy();
        RUIHelper.startComicCard(app);
        ReactRootView root = shown(open().get());
        assertEquals("CFunAppRN", root.getJSModuleName());
        assertEquals(user.info.token, root.getAppProperties().getString("token"));
    }

    @Test
    public void reactScreenShowsTheAppModule() {
        // This activity is built without an intent, so it is checked only for its default module.
        ReactRootView root = shown(Robolectric.buildActivity(MyReactRNActivity.class).setup().get());
        assertEquals("CFunAppRN", root.getJSModuleName());
    }
}
