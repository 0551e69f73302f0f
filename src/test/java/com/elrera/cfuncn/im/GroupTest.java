package com.elrera.cfuncn.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.im.ui.ChooseFashionCampDialog;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;

import backend.GroupRoutes;
import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups, from a comic's group button: camps, leaving, red packets, roles. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void joiningAsksForACampAndTheChoiceIsCounted() {
        ImSteps.loginHome();
        ChatActivity chat = ImSteps.openGroupChat("11");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent ask = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChooseFashionCampDialog.class.getName(), ask.getComponent().getClassName());
        Activity camp = ImSteps.start(ask);
        ImSteps.click(camp.findViewById(R.id.btLike));
        assertTrue(camp.isFinishing());

        shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, shadowOf(camp).getResultIntent());
        AppStart.settle();
        assertEquals("100%", ((TextView) chat.findViewById(R.id.tv_like_rate)).getText().toString());
        assertEquals("0%", ((TextView) chat.findViewById(R.id.tv_unlike_rate)).getText().toString());
    }

    @Test
    public void leavingAGroupFromItsDetailsClosesItsChat() {
        ImSteps.loginHome();
        ChatActivity chat = ImSteps.openGroupChat("14");
        ImSteps.click(chat.findViewById(R.id.right_image));
        Activity details = ImSteps.next(chat);
        assertEquals("黑色基因讨论组", ((TextView) details.findViewById(R.id.tv_group_name)).getText().toString());
        ImSteps.click(details.findViewById(R.id.btn_exit_grp));
        assertTrue(details.isFinishing());
        assertTrue(chat.isFinishing());
        assertEquals("0", GroupRoutes.info("14", StubServer.start().store.userByPhone("13800138000")).get("is_member"));
    }

    @Test
    public void redPacketAlreadyTakenShowsGreyAndCannotBeTappedAgain() {
        ImSteps.loginHome();
        ChatActivity chat = ImSteps.openGroupChat("12");
        ImageView packet = chat.findViewById(R.id.iv_packet);
        assertTrue(packet.isClickable());
        ImSteps.click(packet);
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("GroupRedPacketDialog"));

        // the red packet screen takes it
        NetExecutor.groupRedPack("{\"cid\":\"12\",\"gid\":\"2\"}", new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                assertTrue(response.isSuccess());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
        chat.finish();

        ChatActivity again = ImSteps.openGroupChat("12");
        packet = again.findViewById(R.id.iv_packet);
        assertFalse(packet.isClickable());
        assertEquals(R.drawable.ease_ic_group_read_pack_gray, shadowOf(packet.getDrawable()).getCreatedFromResId());
        long now = SystemClock.uptimeMillis();
        packet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        packet.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStart.settle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("GroupRedPacketDialog"));
    }

    @Test
    public void firstVisitOffersTheRolesAndQueueingTakesAFreeOne() {
        ImSteps.loginHome();
        NetExecutor.groupUserExit("2", new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
        ChatActivity chat = ImSteps.openGroupChat("12");
        View roles = dialog(chat, "GroupNoticeDialog");
        ImSteps.click(withText(roles, chat.getString(R.string.group_role_state_queue)));
        assertNotNull(withText(roles, chat.getString(R.string.group_role_state_playing)));
    }

    private static View dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The first shown text view under root with that text, or null. */
    private static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
