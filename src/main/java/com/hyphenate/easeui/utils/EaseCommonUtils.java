/*
 * Maps numeric chat-type codes to the SDK's conversation types, and turns a message into a
 * one-line preview string for lists.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

public class EaseCommonUtils {
    /** Chat type 1 is a single chat, 2 a group, 3 a chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /** The text a message shows in one line: its text, or a word for what kind it is. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // Only a TXT message reaches this cast, so the body is read as a text body.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_picture);
            case VOICE:
                return context.getString(R.string.ease_voice);
            case VIDEO:
                return context.getString(R.string.ease_video);
            // Every type without its own case, such as location or custom, shows the file word.
            default:
                return context.getString(R.string.ease_file);
        }
    }
}
