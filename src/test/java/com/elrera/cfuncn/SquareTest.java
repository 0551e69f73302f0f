/*
 * Drives the square tab end to end. Each test signs in, posts to the square through the app's own
 * network call, launches the app and switches to the square tab. It then reads rows of the square
 * list or clicks parts of them. The StubServer held in server records every request as a
 * method-and-path string, and the tests count or search those strings to see whether the app asked
 * for a page or a group join. Helpers find the SquareFragment's list and scroll it until a post's
 * row is laid out, since only laid-out rows can be read or clicked.
 */
package com.elrera.cfuncn;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfuncn.adapter.SquareAdapter;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.fragment.SquareFragment;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square tab, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /**
     * Obtained once per test instance through StubServer.start(); its requests() list is what the
     * join and paging assertions read.
     */
    private final StubServer server = StubServer.start();

    @Test
    public void squareTabListsTheServedPosts() {
        HomeActivity home = squareAfterPost("13800138000", "14", "样本的秘密揭开了");
        // The square tab click must leave the home pager at index 1; a different tab order fails
        // here.
        assertEquals(1, home.mViewPager.getCurrentItem());
        List<String> texts = AppStart.screenTexts(home);
        assertTrue(texts.toString(), texts.contains("样本的秘密揭开了"));
        assertTrue(texts.toString(), texts.contains("黑色基因"));
        assertTrue(texts.toString(), texts.contains("漫游者"));
        // row() scrolls the list to the post, so the author is read from a laid-out row rather
        // than from the adapter's data.
        assertEquals("青木", Steps.text(row(squareList(home), "黑色基因"), R.id.tvProductAuthor));
        // the group of 剑与樱花 has an open airdrop with seats left, that of 黑色基因 none
        assertTrue(row(squareList(home), "剑与樱花").findViewById(R.id.ivGroupJoinReward).isShown());
        assertFalse(row(squareList(home), "黑色基因").findViewById(R.id.ivGroupJoinReward).isShown());
    }

    @Test
    public void theGroupOfAComicForAdultsAsksForTheAgeCheckInsteadOfJoining() {
        HomeActivity home = squareAfterPost("13800138001", "15", "档案室的灯又亮了");
        // The row is found by its comic title, and its group area is clicked as a user would click
        // it.
        Steps.click(row(squareList(home), "午夜档案").findViewById(R.id.layoutChatGroup));
        assertEquals(home.getString(R.string.user_valide_no),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        // The age check must come before any join, so the join request for this group must be
        // absent from everything the server recorded.
        assertFalse(server.requests().contains("POST group/join/5"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageAsksForTheNextPage() {
        TestUsers.signIn("13800138000");
        for (int i = 0; i < 20; i++) {
            // Twenty posts on one comic, all as the seed account, so the first square page the app
            // loads holds exactly 20 posts.
            post("11", "星海追更 " + i);
        }
        HomeActivity home = (HomeActivity) AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabSquare));
        LRecyclerView list = squareList(home);
        RecyclerView.Adapter posts = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The inner adapter holds only the posts, while the list itself reports the wrapping
        // LRecyclerViewAdapter, so the post count is read from the inner one.
        assertEquals(20, posts.getItemCount());

        // Requests are counted before scrolling, so exactly one new page request can be checked
        // afterwards, whatever the launch already asked for.
        int asked = count(server.requests(), "GET square");
        // Scrolls to the last position of the wrapping adapter, the bottom of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
        // The test hands the idle scroll state to the list itself after the scroll, and the list's
        // end-of-list check runs on that state change to ask for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppStart.settle();
        // Exactly one more GET square is required, so a double request fails as surely as none;
        // afterwards the list must hold more than the 20 first-page posts.
        assertEquals(asked + 1, count(server.requests(), "GET square"));
        assertTrue(posts.getItemCount() > 20);
    }

    @Test
    public void aPostOpensItsComicAndJoinsItsGroupChat() {
        HomeActivity home = squareAfterPost("13800138001", "12", "猫咖群里来了新朋友");
        RecyclerView list = squareList(home);
        // Layout position 1 holds the post, while the group id below is read from data index 0, so
        // the test relies on one leading position in the wrapping adapter.
        View row = list.getLayoutManager().findViewByPosition(1);
        Steps.click(row.findViewById(R.id.layoutMiddle));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ComicWorksDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen learns the comic from the worksId string extra, the same id the post
        // was made about.
        assertEquals("12", detail.getStringExtra("worksId"));

        Steps.click(row.findViewById(R.id.layoutChatGroup));
        // The group id comes from the first SquareAdapter item, the post whose row was clicked,
        // and is used both for the join check and for leaving afterwards.
        String group = ((SquareAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getData().get(0).group.id;
        // The join request reaches the server before the chat opens, and the chat intent must also
        // carry the comic's worksId.
        assertTrue(server.requests().contains("POST group/join/" + group));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("12", chat.getStringExtra("worksId"));

        // Leave again, so that the group's next visitor in this run is a newcomer.
        Steps.leaveGroup(group);
    }

    /** Logged in as phone with a post about the comic, the app's start and its square tab. */
    private HomeActivity squareAfterPost(String phone, String comicId, String text) {
        // Signing in and posting happen before launch, so the app's first square load already
        // includes this post.
        TestUsers.signIn(phone);
        post(comicId, text);
        HomeActivity home = (HomeActivity) AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabSquare));
        return home;
    }

    private static LRecyclerView squareList(HomeActivity home) {
        // Searches the fragments held by the home screen's manager; the square tab must have been
        // created first, or the AssertionError below fires.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no square tab");
    }

    /** The row of the post about the comic with this title, scrolled to as a user would. */
    private static View row(RecyclerView list, String title) {
        // Walks every position of the wrapping adapter, scrolling to each one and idling the main
        // looper so the RecyclerView lays out rows around it; only the list's current children are
        // searched.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tvProductTitle);
                // The first child whose tvProductTitle equals the title wins, and children without
                // that view are skipped by the null check.
                if (shown != null && title.equals(shown.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no post about " + title);
    }

    /**
     * Counts only entries equal to the whole request string; for [GET square, POST group/join/5,
     * GET square] and GET square, n goes 1, 1, 2 and 2 is returned.
     */
    private static int count(List<String> requests, String request) {
        int n = 0;
        for (String r : requests) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /** Posts to the square through the app's own call, as the logged-in user. */
    private static void post(String comicId, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("c_id", comicId);
        map.put("content", content);
        // getParamStr turns the c_id and content map into the parameter string squareCreate sends;
        // the callback fails the test with the server's err text if the answer is not a success.
        NetExecutor.squareCreate(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                assertTrue(response.err, response.isSuccess());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        // Settles so the post exists on the server before the caller launches the app and loads
        // the square.
        AppStart.settle();
    }
}
