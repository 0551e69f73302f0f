package com.elrera.cfuncn;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.GroupCfunRechargeDialog;
import com.elrera.cfuncn.view.GroupNoticeDialog;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roles of the role group (comic 12): a newcomer's chooser takes a free role, queues for a taken one and leaves the queue; the prompt to go on playing. */
@RunWith(RobolectricTestRunner.class)
public class GroupRolesTest {

    @Test
    public void freeRoleIsTakenTakenRoleIsQueuedAndLeft() {
        StubServer.start();
        TestUsers.signIn("13800138001");
        // a newcomer: another test's visit (the square's group button) may have joined this user
        Steps.leaveGroup("2");
        RecyclerView chooser = chooser(Steps.groupChat("12"));
        Steps.click(button(chooser, "店长"));
        assertEquals(ResUtil.getString(R.string.group_role_state_playing), button(chooser, "店长").getText().toString());
        assertFalse(button(chooser, "店长").isClickable());

        TestUsers.signIn(TestUsers.PHONE);
        chooser = chooser(Steps.groupChat("12"));
        Button shopkeeper = button(chooser, "店长");
        assertEquals(ResUtil.getString(R.string.group_role_state_queue), shopkeeper.getText().toString());
        Steps.click(shopkeeper);
        assertEquals(ResUtil.getString(R.string.group_role_state_queue_leave), button(chooser, "店长").getText().toString());
        assertEquals(ResUtil.getString(R.string.group_role_wait_num, "1"), text(chooser, "店长", R.id.tvWaitNum));
        // While queuing, the other role can't be asked for.
        assertFalse(button(chooser, "橘猫").isClickable());

        Steps.click(button(chooser, "店长"));
        assertEquals(ResUtil.getString(R.string.group_role_wait_num, "0"), text(chooser, "店长", R.id.tvWaitNum));
        assertTrue(button(chooser, "橘猫").isClickable());

        Steps.leaveGroup("2");
        TestUsers.signIn("13800138001");
        NetExecutor.groupRoleQueueCancle("{\"cid\":\"12\",\"gid\":\"2\",\"rid\":\"1\"}", Steps.IGNORE);
        Steps.leaveGroup("2");
    }

    @Test
    public void continuePromptRunningOutWhileTheChatIsStoppedClosesQuietly() {
        StubServer.start();
        TestUsers.signIn("13800138001");
        Steps.leaveGroup("2");
        Steps.click(button(chooser(Steps.groupChat("12")), "店长"));
        // Back in the chat, the role's ten minutes run down to the prompt to go on playing.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, Steps.groupChatIntent("12")).setup();
        AppStart.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(595));
        String tag = GroupCfunRechargeDialog.class.getSimpleName();
        assertNotNull(chat.get().getSupportFragmentManager().findFragmentByTag(tag));
        // The user leaves the app and the prompt's ten seconds run out meanwhile.
        chat.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        chat.start().resume();
        AppStart.settle();
        assertNull(chat.get().getSupportFragmentManager().findFragmentByTag(tag));

        NetExecutor.groupRoleQueueCancle("{\"cid\":\"12\",\"gid\":\"2\",\"rid\":\"1\"}", Steps.IGNORE);
        Steps.leaveGroup("2");
    }

    private static RecyclerView chooser(AppCompatActivity chat) {
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(GroupNoticeDialog.class.getSimpleName());
        return dialog.getDialog().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvName);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no role " + name);
    }

    private static Button button(RecyclerView list, String name) {
        return row(list, name).findViewById(R.id.btOperate);
    }

    private static String text(RecyclerView list, String name, int id) {
        return ((TextView) row(list, name).findViewById(id)).getText().toString();
    }
}
