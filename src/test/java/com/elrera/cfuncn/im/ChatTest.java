package com.elrera.cfuncn.im;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.Steps;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Chat: messages sent in a group's chat, the messages tab, recall. */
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
    public void recalledMessageLeavesTheConversation() throws Exception {
        ImSteps.loginHome();
        ChatActivity chat = Steps.groupChat("13");
        ImSteps.send(chat, "这条发错了");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("hx1003");
        EMMessage sent = conversation.getLastMessage();
        ListView list = chat.findViewById(R.id.listLeft);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.findViewById(R.id.bubble).performLongClick();

        // the context menu's answer "recall" (4) for the message long-pressed
        ImSteps.chat(chat).onActivityResult(14, 4, null);
        for (int i = 0; i < 100 && conversation.getMessage(sent.getMsgId(), false) != null; i++) {
            Thread.sleep(20);
        }
        AppStart.settle();
        assertNull(conversation.getMessage(sent.getMsgId(), false));
        List<String> rows = ImSteps.rows(list);
        assertFalse(rows.contains("这条发错了"));
        assertTrue(rows.contains(chat.getString(R.string.msg_recall_by_self)));
    }
}
