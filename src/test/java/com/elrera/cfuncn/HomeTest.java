/*
 * Tests the home tab against the StubServer. It covers section order and opening a comic, banners,
 * and the logged-in header with balance and red pack. It also checks the device record, the
 * daily-login entry and taps on the castle map. listTexts and collect lay the lists out and gather
 * visible texts depth first. withText finds the view to click.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.view.CastleContinentViewNew;
import com.elrera.cfuncn.view.GroupRedPacketDialog;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.HomeRoutes;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: sections, banners, the logged-in header, red pack and device record, the castle map. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // HomeRoutes is reset after every test.
        HomeRoutes.reset();
    }

    /** Lays the list out tall enough to hold every row and returns the texts it shows, in order. */
    static List<String> listTexts(RecyclerView list) {
        // The 5000-pixel height lets the list create a child for each row that fits. Texts are
        // gathered depth first, so their order follows the view tree.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with non-empty text are recorded.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A RecyclerView whose parent is neither missing nor the root view gets measured and laid
        // out before its children are walked. It is measured at width 480 and up to 2000 pixels
        // tall, then laid out at its measured height, because it has no children until laid out.
        if (view instanceof RecyclerView && view.getParent() != null && view.getParent() != view.getRootView()) {
            RecyclerView inner = (RecyclerView) view;
            inner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            inner.layout(0, 0, 480, inner.getMeasuredHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View withText(View root, String text) {
        // Returns the first exact match in depth-first order, or null when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sectionsFollowTheServerSortOrderAndAComicOpensItsDetail() {
        Activity home = AppStart.launch();
        LRecyclerView list = home.findViewById(R.id.recyclerView);
        List<String> texts = listTexts(list);
        // the server sorts "new" (抢先) before "hot" (热销); each section lists its comics
        assertTrue(texts.toString(), texts.indexOf("抢先") >= 0 && texts.indexOf("抢先") < texts.indexOf("热销"));
        assertTrue(texts.indexOf("剑与樱花") > texts.indexOf("抢先") && texts.indexOf("星海归途") > texts.indexOf("热销"));

        // The title's parent is clicked as the row's tappable container.
        Steps.click(((View) withText(list, "星海归途").getParent()));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ComicWorksDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("worksId"));
    }

    @Test
    public void bannersShowAndATapOpensTheComicTheyName() {
        Activity home = AppStart.launch();
        Banner banner = home.findViewById(R.id.homeBanner);
        // The Banner's first child is taken to be its ViewPager, whose adapter must hold two
        // pages.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        AppStart.settle();
        // the second banner is a link of type 1 to comic 11
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every attached page is clicked because which child holds the second banner is not
            // fixed. The recorded starts are then scanned for the detail screen of comic 11.
            Steps.click(pager.getChildAt(i));
        }
        Intent intent;
        // getNextStartedActivity pops one intent per call and returns null when none are left.
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            if (ComicWorksDetailNewActivity.class.getName().equals(intent.getComponent().getClassName())) {
                assertEquals("11", intent.getStringExtra("worksId"));
                return;
            }
        }
        throw new AssertionError("no banner opened comic 11");
    }

    @Test
    public void loggedInHomeShowsBalanceRedPackAndRecordsTheDevice() throws Exception {
        // A newly registered account gets 1200 CFun credit and an 88 red pack. The header then
        // shows 1200 + 88 as "1288.00".
        String phone = TestUsers.register();
        StubServer.start().store.credit(phone, 1200);
        StubServer.start().store.grantRedPack(phone, 88);
        TestUsers.login(phone);
        HomeActivity home = (HomeActivity) AppStart.launch();

        assertEquals("1288.00", ((TextView) home.findViewById(R.id.tvHomeCfunVal)).getText().toString());
        GroupRedPacketDialog redPack = (GroupRedPacketDialog) home.getSupportFragmentManager()
                .findFragmentByTag(GroupRedPacketDialog.class.getSimpleName());
        assertNotNull(redPack);
        String said = ((TextView) redPack.getView().findViewById(R.id.tvContent)).getText().toString();
        assertTrue(said, said.contains("88"));
        // The device list fetched with this user's token must contain the MAC address AppUtil
        // reports.
        String devices = TestUsers.get("user/device/info", UserCache.getUserToken()).toString();
        assertTrue(devices, devices.contains(AppUtil.getMac()));
    }

    @Test
    public void theDaysFirstLoginShowsAsDailyLoginInThePowerList() throws Exception {
        // A newly registered account's login is its first of the day, so the first power-list
        // entry is the daily-login reward.
        TestUsers.login(TestUsers.register());
        Activity kl = Steps.open(AppStart.launch(), R.id.layoutKl);
        View first = ((ViewGroup) kl.findViewById(R.id.underline_layout)).getChildAt(0);
        assertEquals(kl.getString(R.string.day_login), Steps.text(first, R.id.tx_action));
        assertEquals("+" + AppUtil.addComma2("10"), Steps.text(first, R.id.tx_action_status));
    }

    @Test
    public void theCastleMapShowsTheCastlesAndTheChosenOneOpensItsDetail() {
        HomeActivity home = (HomeActivity) AppStart.launch();
        CastleContinentViewNew map = home.findViewById(R.id.castleMap);
        assertEquals(3, map.getData().size());
        // The canvas bitmap is sized to the map's current width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        // the screen draws the map and lays the app bar out again (as on every frame of a device);
        // the castle shown first (map_show 1) then gets the pop on the next draw
        map.draw(canvas);
        home.findViewById(R.id.appbar).requestLayout();
        // Idling the main looper for 100 ms runs the layout pass queued by requestLayout before
        // the second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        map.draw(canvas);
        // castle 1 sits at row 3, column 4 of the 15 x 15 grid
        float x = 4 * (map.getMeasuredWidth() / 15), y = 3 * (map.getMeasuredHeight() / 15);
        // A single ACTION_DOWN is enough here for the map to start the castle detail screen.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(CastleInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("castleId"));
    }
}
