package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.bean.GroupMemeberInfo;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.im.ui.GroupMemberManageActivity;
import com.elrera.cfuncn.im.ui.GroupMemberManageOperateActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.net.callback.GroupMemeberInfoCallback;
import com.elrera.cfuncn.util.ResUtil;
import com.elrera.cfuncn.view.GroupManageDialogNew;
import com.elrera.cfuncn.view.SideBar;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group owner manages members of group 3 (owner 13800138000) from the chat's manage screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    @Test
    public void ownerMakesAdminBansUnbansAndRemovesMembers() {
        String xiaolin = StubServer.start().store.userByPhone("13800138001").id;
        TestUsers.signIn("13800138001");
        NetExecutor.groupUserJoin("3", Steps.IGNORE);
        AppStart.settle();
        TestUsers.signIn(TestUsers.PHONE);
        admin(true);
        assertEquals("2", members().get("2003").role);

        // No one is banned: the owner's menu offers ban and remove only.
        BaseActivity manage = manageScreen();
        assertEquals(4, rows(manage).size());
        // The side bar's "#", under which no member falls, goes to the top.
        touchHash(manage);
        assertEquals(2, menu(manage).getChildCount());

        // The admin's row can't be picked, so only the other member is banned.
        BaseActivity ban = operate(manage, R.string.group_manage_ban_talk);
        // A search narrows the rows; clearing it brings them all back.
        int all = rows(ban).size();
        Steps.type(ban, R.id.etSearch, "白石");
        assertEquals(1, rows(ban).size());
        Steps.type(ban, R.id.etSearch, "");
        assertEquals(all, rows(ban).size());
        touchHash(ban);
        Steps.click(row(ban, "千叶"));
        Steps.click(row(ban, "白石"));
        Steps.click(ban.getTitleBar().getRightView());
        assertTrue(ban.isFinishing());
        assertEquals("1", members().get("2003").status);
        assertEquals("2", members().get("2004").status);

        admin(false);
        assertEquals("3", members().get("2003").role);
        ban = operate(manageScreen(), R.string.group_manage_ban_talk);
        Steps.click(row(ban, "千叶"));
        Steps.click(ban.getTitleBar().getRightView());
        assertEquals("2", members().get("2003").status);

        // With bans the menu leads with "lift ban"; that screen lists the banned: lift one, then all.
        manage = manageScreen();
        assertEquals(3, menu(manage).getChildCount());
        BaseActivity unban = operate(manage, R.string.group_manage_cancle_ban);
        assertEquals(2, rows(unban).size());
        Steps.click(row(unban, "白石"));
        Steps.click(unban.getTitleBar().getRightView());
        assertEquals("1", members().get("2004").status);
        unban = operate(manage, R.string.group_manage_cancle_ban);
        assertEquals(1, rows(unban).size());
        Steps.click(unban.findViewById(R.id.btOperate));
        assertEquals("1", members().get("2003").status);

        // Remove: the screen reports back and the manage list reloads without the member.
        manage = manageScreen();
        BaseActivity remove = operate(manage, R.string.group_manage_delete);
        Steps.click(row(remove, "画师小林"));
        Steps.click(remove.getTitleBar().getRightView());
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        shadowOf(manage).receiveResult(remove.getIntent(), Activity.RESULT_OK, null);
        AppStart.settle();
        assertEquals(3, rows(manage).size());
        assertFalse(members().containsKey(xiaolin));
    }

    /** Touches the last letter of the screen's side bar, "#"; the list then shows its first row. */
    private static void touchHash(BaseActivity activity) {
        SideBar bar = activity.findViewById(R.id.sidBar);
        assertTrue(bar.isShown());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() - 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() - 1, 0));
        AppStart.settle();
        RecyclerView list = activity.findViewById(R.id.recyCountry);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static void admin(boolean add) {
        String param = "{\"gid\":\"3\",\"hx_id\":\"hx1003\",\"uid\":\"2003\"}";
        final boolean[] ok = new boolean[1];
        CustomCallback callback = new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                ok[0] = response.isSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        };
        if (add) {
            NetExecutor.groupAdminAdd(param, callback);
        } else {
            NetExecutor.groupAdminDel(param, callback);
        }
        AppStart.settle();
        assertTrue(ok[0]);
    }

    /** The members as the server keeps them, by uid. */
    private static Map<String, GroupMemeberInfo.MemberInfo> members() {
        final Map<String, GroupMemeberInfo.MemberInfo> byUid = new HashMap<>();
        NetExecutor.groupMemebers("3", 1, new HashMap<String, String>(), new GroupMemeberInfoCallback() {
            @Override
            public void onResponse(GroupMemeberInfo response, int id) {
                for (GroupMemeberInfo.MemberInfo m : response.list) {
                    byUid.put(m.uid, m);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
        return byUid;
    }

    /** The owner's group chat (comic 13), its "more" button and the "manage" item it shows. */
    private static BaseActivity manageScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("userId", "hx1003").putExtra("worksId", "13");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppStart.settle();
        Steps.click(chat, R.id.btn_more);
        ViewGroup extend = chat.findViewById(R.id.extend_menu);
        for (int i = 0; i < extend.getChildCount(); i++) {
            if (ResUtil.getString(R.string.menu_attach_manage).equals(((TextView) extend.getChildAt(i)).getText().toString())) {
                Steps.click(extend.getChildAt(i));
            }
        }
        Intent next = shadowOf(chat).getNextStartedActivity();
        BaseActivity activity = Robolectric.buildActivity(GroupMemberManageActivity.class, next).setup().get();
        AppStart.settle();
        return activity;
    }

    /** Opens the title bar's menu (its right icon) and returns its rows. */
    private static ViewGroup menu(BaseActivity manage) {
        Steps.click(manage, R.id.ivBarRight);
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) manage).getSupportFragmentManager()
                .findFragmentByTag(GroupManageDialogNew.class.getSimpleName());
        return dialog.getDialog().findViewById(R.id.layoutItems);
    }

    /** Taps a menu row and starts the operate screen it asks for. */
    private static BaseActivity operate(BaseActivity manage, int item) {
        ViewGroup items = menu(manage);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (ResUtil.getString(item).equals(((TextView) items.getChildAt(i)).getText().toString())) {
                Steps.click(items.getChildAt(i));
            }
        }
        AppStart.settle();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(GroupMemberManageOperateActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GroupMemberManageOperateActivity> c =
                Robolectric.buildActivity(GroupMemberManageOperateActivity.class, next).setup();
        AppStart.settle();
        return c.get();
    }

    private static List<View> rows(BaseActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyCountry);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i).findViewById(R.id.layoutContent));
        }
        return rows;
    }

    private static View row(BaseActivity activity, String name) {
        for (View row : rows(activity)) {
            if (name.equals(((TextView) row.findViewById(R.id.tvMemName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
