/*
 * Builds DING group messages and, in one shared instance, keeps a reader list per message grouped
 * by conversation id. createDingMessage registers an empty list under the recipient and the new
 * message id. The two delete methods drop either one message's entry or a whole conversation's
 * entries.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DING messages: group messages whose readers are counted. Keeps, per conversation, each DING
 * message's readers.
 */
public class EaseDingMessageHelper {
    private static final String KEY_DING = "EMDingMessage";
    private static EaseDingMessageHelper instance;
    private final Map<String, Map<String, List<String>>> readers = new HashMap<>();

    public static synchronized EaseDingMessageHelper get() {
        if (instance == null) {
            instance = new EaseDingMessageHelper();
        }
        return instance;
    }

    public synchronized EMMessage createDingMessage(String to, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setChatType(EMMessage.ChatType.GroupChat);
        // isDingMessage later checks this boolean attribute; messages without it read as false.
        message.setAttribute(KEY_DING, true);
        Map<String, List<String>> map = readers.get(to);
        if (map == null) {
            map = new HashMap<>();
            readers.put(to, map);
        }
        // Keyed by getMsgId at creation; delete looks the entry up with the same id.
        map.put(message.getMsgId(), new ArrayList<String>());
        return message;
    }

    /**
     * Not synchronized because it reads only the message and not the shared map.
     */
    public boolean isDingMessage(EMMessage message) {
        return message.getBooleanAttribute(KEY_DING, false);
    }

    public synchronized void delete(EMMessage message) {
        Map<String, List<String>> map = readers.get(message.conversationId());
        if (map != null) {
            map.remove(message.getMsgId());
        }
    }

    public synchronized void delete(EMConversation conversation) {
        readers.remove(conversation.conversationId());
    }
}
