/*
 * Tests the red packet of the role group for comic 12 in three stages. While the packet is
 * waiting, its icon is clickable and opens a claim dialog whose confirm starts RedPacksActivity.
 * That started screen is never built, so the claim is sent directly through
 * NetExecutor.groupRedPack. Afterwards a fresh chat shows the icon greyed and inert, and the
 * wallet shows the earlier balance plus 5. The test ends by leaving group 2.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.rn.RedPacksActivity;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.view.GroupRedPacketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The red packet of the role group (comic 12): offered while waiting, greyed once taken, its CFun in the wallet. */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketTest {

    @Test
    public void waitingPacketOpensTheClaimThatPaysTheWalletTakenPacketIsGreyAndInert() {
        TestUsers.signIn(TestUsers.PHONE);
        ChatActivity chat = Steps.groupChat("12");
        ImageView packet = chat.findViewById(R.id.iv_packet);
        assertTrue(packet.isClickable());
        // getCreatedFromResId tells which drawable resource the icon was loaded from, here the
        // normal packet image.
        assertEquals(R.drawable.ease_ic_group_read_pack, shadowOf(packet.getDrawable()).getCreatedFromResId());

        Steps.click(packet);
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(GroupRedPacketDialog.class.getSimpleName());
        // Confirming the claim dialog is expected to start the red packet screen rather than claim
        // on its own.
        Steps.click(dialog.getDialog().findViewById(R.id.btConfirm));
        assertEquals(RedPacksActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // The red packet screen's script claims it (GROUP_RED_PACK); the chat opened again shows it taken.
        long before = StubServer.start().store.userByPhone(TestUsers.PHONE).cfun;
        // The balance is read before the claim; the wallet must later show it plus 5, formatted by
        // addComma2.
        final boolean[] answered = new boolean[1];
        CustomCallback callback = new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                answered[0] = response.isSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        };
        NetExecutor.groupRedPack("{\"gid\":\"2\",\"cid\":\"12\"}", callback);
        AppStart.settle();
        // answered holds the server's success flag and stays false if the call errored.
        assertTrue(answered[0]);
        // A new chat is opened to see the icon's state after the claim, rather than reusing the
        // first one.
        packet = Steps.groupChat("12").findViewById(R.id.iv_packet);
        assertFalse(packet.isClickable());
        assertEquals(R.drawable.ease_ic_group_read_pack_gray, shadowOf(packet.getDrawable()).getCreatedFromResId());
        Activity wallet = Robolectric.setupActivity(MyCfunWalletActivity.class);
        AppStart.settle();
        assertEquals(AppUtil.addComma2(String.valueOf(before + 5)), Steps.text(wallet, R.id.tvWalletVal));

        Steps.leaveGroup("2");
    }
}
