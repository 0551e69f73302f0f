/*
 * Loads the chat SDK's conversations that have a last message, sorts them newest first and hands
 * one shared list to the list widget. setUpView fills the list and calls init once. refresh
 * refills the same list object in place and only asks the widget to redraw. After either call,
 * showState shows the error container when the client is not connected, and shows the empty
 * container when no conversation is left.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The conversations that hold messages, newest first, with a bar shown while the IM is not
 * connected and a place for an empty view.
 */
public class EaseConversationListFragment extends EaseBaseFragment {
    protected EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;
    protected FrameLayout emptyItemContainer;
    /**
     * Kept as one instance: init receives it, and refresh only clears and refills it before
     * calling conversationListView.refresh().
     */
    protected final List<EMConversation> conversationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    protected void initView() {
        titleBar = getView().findViewById(R.id.title_bar);
        conversationListView = getView().findViewById(R.id.list);
        errorItemContainer = getView().findViewById(R.id.fl_error_item);
        emptyItemContainer = getView().findViewById(R.id.fl_empty_item);
    }

    @Override
    protected void setUpView() {
        // Cleared first so the list never holds the same conversation twice.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        showState();
    }

    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
        showState();
    }

    private void showState() {
        // Connection state is read fresh on every set-up and refresh, so the bar matches the state
        // at that moment.
        if (EMClient.getInstance().isConnected()) {
            onConnectionConnected();
        } else {
            onConnectionDisconnected();
        }
        // Checked after loading, so the empty view appears only when no conversation has a
        // message.
        emptyItemContainer.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The conversations that hold a message, the latest message first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no last message are skipped, which also lets the comparator call
            // getMsgTime without a null check.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                EMMessage ma = a.getLastMessage();
                EMMessage mb = b.getLastMessage();
                // Arguments are reversed for a descending order: a at time 100 and b at time 200
                // gives Long.compare(200, 100) = 1, so b comes first.
                return Long.compare(mb.getMsgTime(), ma.getMsgTime());
            }
        });
        return list;
    }

    /**
     * Overridable hook; the default hides the error container.
     */
    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }
}
