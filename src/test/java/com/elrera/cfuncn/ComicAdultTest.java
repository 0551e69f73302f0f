package com.elrera.cfuncn;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.ComicRoutes;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adult section (the international market's): home's comic switch, the section's "more", the
 * adult list's pages of 20 (page and count parameters), favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicAdultTest {

    static {
        System.setProperty("cfun.china.ver", "false");
    }

    /** Home's comic switch, then its adult choice. */
    private static void chooseAdult(HomeActivity home) {
        Steps.click(home, R.id.ivHomeComicOut);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Steps.click(pop.getContentView().findViewById(R.id.tvPopComicAdult));
    }

    /** Logged in as phone, home in the adult mode, then the section's "more". */
    private static ComicAdultActivity open(String phone) {
        TestUsers.login(phone);
        HomeActivity home = (HomeActivity) AppStart.launch();
        chooseAdult(home);
        RecyclerView sections = home.findViewById(R.id.recyclerView);
        HomeTest.listTexts(sections);
        Steps.click(sections.findViewById(R.id.homeMore));
        return (ComicAdultActivity) Steps.next(home);
    }

    private static int items(LRecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Drags the list upwards with a finger until its end shows, and waits for the answers. */
    private static void scrollToEnd(LRecyclerView list) {
        for (int i = 0; i < 12; i++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
            for (int y = 280; y >= 80; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 80, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppStart.settle();
    }

    @Test
    public void comicPopSwitchesHomeToTheAdultListOnlyAfterLogin() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launch();
        chooseAdult(home);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestUsers.login(TestUsers.register());
        home = (HomeActivity) AppStart.launch();
        chooseAdult(home);
        List<String> texts = HomeTest.listTexts(home.findViewById(R.id.recyclerView));
        assertTrue(texts.toString(), texts.contains("十八禁") && texts.contains("夜色物语 1") && !texts.contains("抢先"));
    }

    @Test
    public void homeKeepsTheAdultListAfterTurningLeavingAndPaging() throws Exception {
        TestUsers.login(TestUsers.register());
        AppStart.launch();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // the screen turns: home is made again, and its pager gives back the fragments it kept
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.visible();
        AppStart.settle();
        HomeActivity home = controller.get();
        chooseAdult(home);
        // another screen over home, then back
        controller.pause().stop().restart().start().resume();
        AppStart.settle();
        // the end of the list asks for page 2, which holds nothing more
        LRecyclerView list = home.findViewById(R.id.recyclerView);
        scrollToEnd(list);
        List<String> texts = HomeTest.listTexts(list);
        assertTrue(texts.toString(), texts.contains("十八禁") && texts.contains("夜色物语 1") && !texts.contains("抢先"));
    }

    @Test
    public void moreOpensTheListWhichPagesTwentyAtATimeUntilNoMore() throws Exception {
        ComicAdultActivity adult = open(TestUsers.register());
        LRecyclerView list = adult.findViewById(R.id.recyclerView);
        assertEquals(20, items(list));
        // the seed holds 47 adult comics: pages 2 and 3 bring 20 and the last 7, then no more
        for (int i = 0; i < 4; i++) {
            scrollToEnd(list);
        }
        assertEquals(47, items(list));
        assertTrue(AppStart.screenTexts(adult).toString(), AppStart.screenTexts(adult).contains(adult.getString(R.string.no_more)));
        // a pull to refresh starts again from page 1
        list.refresh();
        AppStart.settle();
        assertEquals(20, items(list));
    }

    @Test
    public void favouriteIsKeptByTheServerAndTheComicStaysInTheList() throws Exception {
        String phone = TestUsers.register();
        ComicAdultActivity adult = open(phone);
        LRecyclerView list = adult.findViewById(R.id.recyclerView);
        Steps.click(likeIcon(list));

        String uid = StubServer.start().store.userByPhone(phone).id;
        assertTrue(ComicRoutes.FONDS.get(uid).contains("9001"));
        assertEquals(20, items(list));
        assertEquals(R.mipmap.ic_like_pressed, shadowOf(likeIcon(list).getDrawable()).getCreatedFromResId());
        // a second tap takes the like back, on the server and in the row
        Steps.click(likeIcon(list));
        assertFalse(ComicRoutes.FONDS.get(uid).contains("9001"));
        assertEquals(R.mipmap.ic_like_unpressed, shadowOf(likeIcon(list).getDrawable()).getCreatedFromResId());
    }

    /** The like icon of the list's first comic, laid out on a phone-sized screen. */
    private static ImageView likeIcon(LRecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivGood);
    }
}
