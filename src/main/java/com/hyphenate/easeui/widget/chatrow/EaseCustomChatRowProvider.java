package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Lets a chat screen draw some messages with its own rows.
 */
public interface EaseCustomChatRowProvider {
    /** How many custom row types there are; each type returned must be below this. */
    int getCustomChatRowTypeCount();

    /** The custom row type of a message, or 0 for the built-in rows. */
    int getCustomChatRowType(EMMessage message);

    /** The presenter that draws the message, or null for the built-in rows. */
    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
