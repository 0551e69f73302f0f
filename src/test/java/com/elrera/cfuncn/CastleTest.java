/*
 * Walks the castle screens under Robolectric against the StubServer. It covers the list opened
 * from home, the detail with its counts and task progress, joining and leaving, and the rank,
 * workers, contract and smart-contract screens. Tests either launch home or build
 * CastleInfoActivity from an intent. open() turns each next started intent into a live activity
 * after checking that it names the expected class. Membership is checked by reading the server's
 * user/castle list with the logged-in token, so the screen and the server are compared after each
 * tap. row() lays a list out so its holders exist before a row is clicked.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.view.krecyclerview.recyclerview.LRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Castles: the list from the home screen, a castle's detail, joining and leaving, its screens. */
@RunWith(RobolectricTestRunner.class)
public class CastleTest {

    @Before
    public void server() {
        // before any screen, so the app takes the stand-in's address
        StubServer.start();
    }

    /** Builds the activity the intent names and lets its requests finish. */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // Checking the component first makes a wrong navigation fail here with both class names,
        // rather than later as a cast error or an empty screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppStart.settle();
        return activity;
    }

    /**
     * Lays the list out at 480x2000 so enough rows are bound for the requested position to have a
     * holder; a row below that height would give null.
     */
    private static View row(LRecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // the wrapper puts the refresh header first
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    @Test
    public void castleListFromHomeOpensTheCastleDetail() {
        Activity home = AppStart.launch();
        Steps.click(home.findViewById(R.id.ivHomeCastleOut));
        MyCastleActivity castles = open(shadowOf(home).getNextStartedActivity(), MyCastleActivity.class);
        List<String> texts = AppStart.screenTexts(castles);
        // The screen's texts go into the failure message, so a missing castle name shows what the
        // list did hold.
        assertTrue(texts.toString(), texts.contains("晨曦城") && texts.contains("暮光堡"));

        // Row 0 must open the castle the detail check below expects, named first and ranked NO.1.
        Steps.click(row(castles.findViewById(R.id.recyclerView), 0));
        CastleInfoActivity info = open(shadowOf(castles).getNextStartedActivity(), CastleInfoActivity.class);
        texts = AppStart.screenTexts(info);
        assertTrue(texts.toString(), texts.contains("晨曦城") && texts.contains("NO.1")
                && texts.contains(info.getString(R.string.castle_people_num, "1")));
        assertEquals(info.getString(R.string.castle_comics, "2"),
                ((TextView) info.findViewById(R.id.tvCastleComics)).getText().toString());
    }

    @Test
    public void taskProgressCountsTheUsersReadsAndCommentsOfTheCastlesComics() throws Exception {
        // A new user starts with no reads or comments. The two calls read chapter 1101 of comic 11
        // and comment on comic 14. Settle lets both reach the server before the detail loads.
        TestUsers.login(TestUsers.register());
        NetExecutor.comicChapterInfo("11", "1101", Steps.IGNORE);
        NetExecutor.comicComment("{\"id\":\"14\",\"content\":\"好看\"}", Steps.IGNORE);
        AppStart.settle();
        Intent intent = new Intent(AppStart.launch(), CastleInfoActivity.class).putExtra("castleId", "1");
        CastleInfoActivity info = open(intent, CastleInfoActivity.class);
        // the comment task (1 of 1) is done, the reading task (1 of 2) not yet
        assertTrue(AppStart.screenTexts(info).contains(info.getString(R.string.castle_task_process, "50%")));
        // The dialog text is compared whole, so line order, the newline separator and the
        // done/needed format all matter.
        Steps.click(info.findViewById(R.id.layoutTaskProcess));
        assertEquals("阅读作品 1/2\n评论作品 1/1",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void joinThenQuitChangesMembershipAsTheServerKeepsIt() throws Exception {
        // A fresh user is in no castle, so the button starts at join and the server list is empty.
        TestUsers.login(TestUsers.register());
        Intent intent = new Intent(AppStart.launch(), CastleInfoActivity.class)
                .putExtra("castleId", "2").putExtra("castleName", "暮光堡");
        CastleInfoActivity info = open(intent, CastleInfoActivity.class);
        Button join = info.findViewById(R.id.btCastleJoin);
        assertEquals(info.getString(R.string.castle_join), join.getText().toString());

        // One tap joins: the label becomes quit, the member count 1, and the server's user/castle
        // list gets one entry.
        Steps.click(join);
        assertEquals(info.getString(R.string.castle_quit), join.getText().toString());
        assertEquals(info.getString(R.string.castle_people_num, "1"),
                ((TextView) info.findViewById(R.id.tvCastleMemberNum)).getText().toString());
        // TestUsers.get asks the server directly with the current token, so this checks stored
        // membership, not the screen.
        assertEquals(1, TestUsers.get("user/castle", UserCache.getUserToken()).getJSONArray("list").length());
        // the castle's card is refilled: "all workers" marks the joiner as me
        Steps.click(info.findViewById(R.id.ivCastleWorkerAll));
        CastleTransactorActivity workers = open(shadowOf(info).getNextStartedActivity(), CastleTransactorActivity.class);
        // Row 0 of the workers list is expected to be the joiner; its tvMe must be both shown and
        // reading the me string.
        TextView me = row(workers.findViewById(R.id.recyclerView), 0).findViewById(R.id.tvMe);
        assertTrue(me.isShown());
        assertEquals(info.getString(R.string.me), me.getText().toString());
        // MyCastleActivity with action 1 is built directly from the detail context to confirm that
        // the joined castle is listed there.
        Intent mine = new Intent(info, MyCastleActivity.class).putExtra("action", 1);
        assertTrue(AppStart.screenTexts(open(mine, MyCastleActivity.class)).contains("暮光堡"));

        // The same button quits on a second tap: the label returns to join and the server list
        // drops to 0.
        Steps.click(join);
        assertEquals(info.getString(R.string.castle_join), join.getText().toString());
        assertEquals(0, TestUsers.get("user/castle", UserCache.getUserToken()).getJSONArray("list").length());
    }

    @Test
    public void theOwnerCannotLeaveTheCastle() throws Exception {
        // This account already belongs to castle 1, so the button starts at quit. The tap is a
        // quit attempt, and both the label and the single server membership must stay as they
        // were.
        TestUsers.login("13800138000");
        Intent intent = new Intent(AppStart.launch(), CastleInfoActivity.class).putExtra("castleId", "1");
        CastleInfoActivity info = open(intent, CastleInfoActivity.class);
        Steps.click(info.findViewById(R.id.btCastleJoin));
        assertEquals(info.getString(R.string.castle_quit), ((Button) info.findViewById(R.id.btCastleJoin)).getText().toString());
        assertEquals(1, TestUsers.get("user/castle", UserCache.getUserToken()).getJSONArray("list").length());
    }

    @Test
    public void castleDetailLeadsToWorkersAndContract() {
        Intent intent = new Intent(AppStart.launch(), CastleInfoActivity.class).putExtra("castleId", "1");
        CastleInfoActivity info = open(intent, CastleInfoActivity.class);

        // Each started intent is taken by open() before the next click, so getNextStartedActivity
        // returns the screen belonging to that click.
        Steps.click(info.findViewById(R.id.btCastleContract));
        CastleSmartContractActivity contract = open(shadowOf(info).getNextStartedActivity(), CastleSmartContractActivity.class);
        // tvAuthorScale shows castle 1's seeded author share as a percentage.
        assertEquals("50%", ((TextView) contract.findViewById(R.id.tvAuthorScale)).getText().toString());

        Steps.click(info.findViewById(R.id.ivCastleWorkerAll));
        CastleTransactorActivity workers = open(shadowOf(info).getNextStartedActivity(), CastleTransactorActivity.class);
        assertTrue(AppStart.screenTexts(workers).contains("漫游者"));
    }

    @Test
    public void smartContractOpensItsPicture() {
        // Built with no intent and not settled; only the info screen it opens goes through open().
        SmartContractActivity contracts = Robolectric.buildActivity(SmartContractActivity.class).setup().get();
        Steps.click(contracts.findViewById(R.id.btKlPro));
        SmartContractInfoActivity info = open(shadowOf(contracts).getNextStartedActivity(), SmartContractInfoActivity.class);
        // ivLargeSmart is a container, and its first child is the ImageView whose drawable must be
        // set once the screen has settled.
        ViewGroup picture = info.findViewById(R.id.ivLargeSmart);
        assertNotNull(((ImageView) picture.getChildAt(0)).getDrawable());
    }
}
