// Stand-in for the Hyphenate IM SDK's EMConversation: one chat's messages in memory, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    m.setUnread(false);
                }
                return m;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                n++;
            }
        }
        return n;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        Iterator<EMMessage> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().getMsgId().equals(msgId)) {
                it.remove();
            }
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    /** Puts the message in time order, after any message of the same time. */
    synchronized void insertMessage(EMMessage message) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
    }
}
