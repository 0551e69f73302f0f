/*
 * Tests forwarding a received group message end to end. The test signs in, logs into the chat SDK,
 * and saves a received text message in the SDK's local store. It then opens the group chat for
 * comic 13 and long-presses that message to reach the forward picker. Picking the only row brings
 * up a confirm dialog. Confirming finishes the picker and starts a one-to-one chat with the
 * sender, and that chat ends up holding the same text as its last, outgoing message.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.im.ui.ForwardMessageActivity;
import com.elrera.cfuncn.util.LocalUtil;
import com.elrera.cfuncn.util.Md5Util;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message seen in the group chat is forwarded, from its long-press menu, to its sender's own conversation. */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {

    @Test
    public void pickedContactGetsTheMessageAfterConfirming() {
        UserInfo me = TestUsers.signIn(TestUsers.PHONE);
        // The callback ignores every outcome, so the test neither waits for nor asserts this
        // login.
        EMClient.getInstance().login(LocalUtil.getUser(me), Md5Util.md5(Md5Util.md5("123456")), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMMessage heard = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        heard.setFrom("2004");
        heard.setTo("hx1003");
        heard.setChatType(EMMessage.ChatType.GroupChat);
        heard.addBody(new EMTextMessageBody("周末一起练剑"));
        heard.setAttribute("nick", "Shiraishi");
        // The message must be in the local store before the chat opens so it appears in the list.
        // Its sender id "2004" is what the forward later targets. The confirm text is expected to
        // carry the same name as the "nick" attribute.
        EMClient.getInstance().chatManager().saveMessage(heard);

        // The group chat shows the message; a long press on it offers "forward", which opens the picker.
        ChatActivity group = Steps.groupChat("13");
        // Menu index 2 is taken as the forward entry. If the menu order changes, another screen
        // opens and the class check below fails.
        shadowOf(Steps.longPress((ListView) group.findViewById(R.id.listLeft), "周末一起练剑")).clickOnItem(2);
        Activity picker = Steps.next(group);
        assertEquals(ForwardMessageActivity.class, picker.getClass());
        ListView list = picker.findViewById(R.id.list);
        // Exactly one candidate row is expected for this setup; clicking index 0 picks it.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.confirm_forward_to, "Shiraishi"),
                ((TextView) confirm.findViewById(R.id.alert_message)).getText().toString());
        Steps.click(confirm.findViewById(R.id.btn_ok));
        // Confirming must finish the picker and start the chat for the chosen user, read back as
        // the next started intent.
        assertTrue(picker.isFinishing());

        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals("2004", chat.getStringExtra("userId"));
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // Settling lets the new chat's queued work run, so the forwarded message is in the
        // conversation before it is read.
        AppStart.settle();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2004");
        EMMessage sent = conversation.getLastMessage();
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals("周末一起练剑", ((EMTextMessageBody) sent.getBody()).getMessage());
    }
}
