package com.elrera.cfuncn.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.Steps;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: messages sent in a group's chat, the messages tab, a message's long-press menu (copy, delete, recall). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void sentMessageShowsInTheChatAndOnTheMessagesTab() {
        ImSteps.loginHome();
        ChatActivity chat = Steps.groupChat("13");
        ImSteps.send(chat, "今晚一起读第三话");
        assertTrue(ImSteps.rows((ListView) chat.findViewById(R.id.listLeft)).contains("今晚一起读第三话"));

        Activity home = AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabMessage));
        List<String> rows = ImSteps.rows((ListView) home.findViewById(R.id.list));
        assertTrue(rows.toString(), rows.contains("剑与樱花讨论组"));
        assertTrue(rows.toString(), rows.contains("今晚一起读第三话"));
    }

    @Test
    public void longPressedMessageIsCopiedDeletedOrRecalled() throws Exception {
        ImSteps.loginHome();
        ChatActivity chat = Steps.groupChat("13");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("hx1003");
        ImSteps.send(chat, "这条删掉");
        EMMessage deleted = conversation.getLastMessage();
        ImSteps.send(chat, "这条发错了");
        EMMessage sent = conversation.getLastMessage();
        ListView list = chat.findViewById(R.id.listLeft);

        AlertDialog menu = Steps.longPress(list, "这条发错了");
        assertEquals(Arrays.asList("Copy", "Delete", "Forward", "Recall message"), Arrays.asList(shadowOf(menu).getItems()));
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("这条发错了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(Steps.longPress(list, "这条删掉")).clickOnItem(1);
        AppStart.settle();
        assertNull(conversation.getMessage(deleted.getMsgId(), false));
        assertFalse(ImSteps.rows(list).contains("这条删掉"));

        shadowOf(Steps.longPress(list, "这条发错了")).clickOnItem(3);
        for (int i = 0; i < 100 && conversation.getMessage(sent.getMsgId(), false) != null; i++) {
            Thread.sleep(20);
        }
        AppStart.settle();
        assertNull(conversation.getMessage(sent.getMsgId(), false));
        List<String> rows = ImSteps.rows(list);
        assertFalse(rows.contains("这条发错了"));
        assertTrue(rows.contains(chat.getString(R.string.msg_recall_by_self)));
    }

    @Test
    public void copyOnAPictureCopiesNothingAndTheChatStays() {
        ImSteps.loginHome();
        EMMessage picture = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        picture.setFrom("2004");
        picture.setTo("hx1003");
        picture.setChatType(EMMessage.ChatType.GroupChat);
        picture.addBody(new EMFileMessageBody("sketch.png"));
        EMClient.getInstance().chatManager().saveMessage(picture);
        ChatActivity chat = Steps.groupChat("13");
        ListView list = chat.findViewById(R.id.listLeft);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row.findViewById(R.id.iv_image).isShown());
        row.findViewById(R.id.bubble).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertFalse(chat.isFinishing());
    }
}
