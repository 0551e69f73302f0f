// Stand-in for the Hyphenate IM SDK's EMChatManager: conversations and messages in memory. A sent
// message goes straight into its conversation; there is no cloud, so nothing arrives from others.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
            if (type == EMConversation.EMConversationType.GroupChat) {
                EMClient.getInstance().groupManager().add(id);
            }
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation conversation : conversations.values()) {
            n += conversation.getUnreadMsgCount();
        }
        return n;
    }

    public void sendMessage(EMMessage message) {
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
    }

    public void saveMessage(EMMessage message) {
        conversationOf(message).insertMessage(message);
    }

    /** Only the sender can recall a message; it leaves its conversation. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        if (message.direct() != EMMessage.Direct.SEND) {
            throw new HyphenateException(504, "only a sent message can be recalled");
        }
        conversationOf(message).removeMessage(message.getMsgId());
    }

    private EMConversation conversationOf(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        return getConversation(message.conversationId(), type, true);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
