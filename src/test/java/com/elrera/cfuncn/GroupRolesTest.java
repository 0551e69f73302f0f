/*
 * Tests the role chooser of the role group for comic 12 with two accounts. The second account
 * leaves group 2 first so it starts as a newcomer, then takes a free role, which then shows as
 * playing and stops being clickable. The first account then sees that role as queueable. Joining
 * the queue sets the wait count to 1 and locks the other role; leaving sets it back to 0 and
 * unlocks it. Cleanup makes both accounts leave the group and cancels the second account's hold on
 * role 1.
 */
package com.elrera.cfuncn;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.GroupNoticeDialog;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Roles of the role group (comic 12): a newcomer's chooser takes a free role, queues for a taken one and leaves the queue. */
@RunWith(RobolectricTestRunner.class)
public class GroupRolesTest {

    @Test
    public void freeRoleIsTakenTakenRoleIsQueuedAndLeft() {
        // Starts or reuses the StubServer before any sign-in.
        StubServer.start();
        TestUsers.signIn("13800138001");
        // a newcomer: another test's visit (the square's group button) may have joined this user
        Steps.leaveGroup("2");
        RecyclerView chooser = chooser(Steps.groupChat("12"));
        // Every read goes back through button(), which lays the list out again, so each check sees
        // the rows as they are after the click.
        Steps.click(button(chooser, "店长"));
        assertEquals(ResUtil.getString(R.string.group_role_state_playing), button(chooser, "店长").getText().toString());
        assertFalse(button(chooser, "店长").isClickable());

        TestUsers.signIn(TestUsers.PHONE);
        chooser = chooser(Steps.groupChat("12"));
        Button shopkeeper = button(chooser, "店长");
        assertEquals(ResUtil.getString(R.string.group_role_state_queue), shopkeeper.getText().toString());
        Steps.click(shopkeeper);
        assertEquals(ResUtil.getString(R.string.group_role_state_queue_leave), button(chooser, "店长").getText().toString());
        // The wait count is compared against the formatted string resource, here with the value
        // "1".
        assertEquals(ResUtil.getString(R.string.group_role_wait_num, "1"), text(chooser, "店长", R.id.tvWaitNum));
        // While queuing, the other role can't be asked for.
        assertFalse(button(chooser, "橘猫").isClickable());

        // A second click on the same button leaves the queue, so the count falls back to "0".
        Steps.click(button(chooser, "店长"));
        assertEquals(ResUtil.getString(R.string.group_role_wait_num, "0"), text(chooser, "店长", R.id.tvWaitNum));
        assertTrue(button(chooser, "橘猫").isClickable());

        Steps.leaveGroup("2");
        TestUsers.signIn("13800138001");
        // The JSON body names role 1 of group 2 for comic 12; Steps.IGNORE discards the reply.
        NetExecutor.groupRoleQueueCancle("{\"cid\":\"12\",\"gid\":\"2\",\"rid\":\"1\"}", Steps.IGNORE);
        Steps.leaveGroup("2");
    }

    /**
     * The chooser is the RecyclerView inside the notice dialog fragment, found by its class simple
     * name as tag.
     */
    private static RecyclerView chooser(AppCompatActivity chat) {
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(GroupNoticeDialog.class.getSimpleName());
        return dialog.getDialog().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, String name) {
        // A fixed 1080 by 2000 layout creates the rows. Children without a tvName view are
        // skipped, and a missing role fails the test.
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
