/*
 * Shows a chat's messages in a ListView whose rows come from an EaseMessageAdapter. The
 * constructor reads the view's XML attributes into a single item style. init then builds the
 * adapter for a given chat, hands it that style and an optional custom row provider, attaches it
 * and jumps to the last message. Until init has run there is no adapter, so refresh,
 * refreshSelectLast and setItemClickListener do nothing, and a listener set before init is lost.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.listener.MessageListItemClickListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * The message list of a chat: all of its conversation's messages in one column.
 */
public class EaseChatMessageList extends ListView {
    /**
     * Built once from the XML attributes; setShowUserNick changes this object in place rather than
     * replacing it.
     */
    private final EaseMessageListItemStyle itemStyle;
    private EaseMessageAdapter messageAdapter;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseChatMessageList);
        // Defaults when the layout sets nothing: avatars are shown, nicknames are hidden, and both
        // bubble drawables are null.
        itemStyle = new EaseMessageListItemStyle.Builder()
                .showAvatar(ta.getBoolean(R.styleable.EaseChatMessageList_msgListShowUserAvatar, true))
                .showUserNick(ta.getBoolean(R.styleable.EaseChatMessageList_msgListShowUserNick, false))
                .myBubbleBg(ta.getDrawable(R.styleable.EaseChatMessageList_msgListMyBubbleBackground))
                .otherBuddleBg(ta.getDrawable(R.styleable.EaseChatMessageList_msgListOtherBubbleBackground))
                .build();
        // Frees the typed array once all four values have been read; it must not be read after
        // this.
        ta.recycle();
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        messageAdapter = new EaseMessageAdapter(getContext(), toChatUsername, chatType, 0, this);
        messageAdapter.setItemStyle(itemStyle);
        messageAdapter.setCustomChatRowProvider(customChatRowProvider);
        setAdapter(messageAdapter);
        // Scrolls to the newest message as soon as the adapter is attached.
        refreshSelectLast();
    }

    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    public void refreshSelectLast() {
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast();
        }
    }

    public void setShowUserNick(boolean showUserNick) {
        // Only the style changes here; no refresh of the list is asked for.
        itemStyle.setShowUserNick(showUserNick);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(listener);
        }
    }
}
