// Stand-in for the Hyphenate IM SDK's EMMessage: one message with its body, state and attributes,
// kept in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private Direct direct = Direct.SEND;
    private Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private long msgTime = System.currentTimeMillis();
    private long localTime = msgTime;
    private boolean unread;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private EMMessage(Type type, String to, EMMessageBody body) {
        this.type = type;
        this.to = to;
        this.body = body;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, to, new EMTextMessageBody(content));
    }

    /** An incoming message, unread, from no one yet: set its sender, receiver and body. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, EMClient.getInstance().getCurrentUser(), null);
        message.from = null;
        message.direct = Direct.RECEIVE;
        message.unread = true;
        return message;
    }

    public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
        return new EMMessage(Type.IMAGE, to, new EMFileMessageBody(path));
    }

    public static EMMessage createVoiceSendMessage(String path, int length, String to) {
        return new EMMessage(Type.VOICE, to, new EMFileMessageBody(path));
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int length, String to) {
        return new EMMessage(Type.VIDEO, to, new EMFileMessageBody(videoPath));
    }

    public static EMMessage createFileSendMessage(String path, String to) {
        return new EMMessage(Type.FILE, to, new EMFileMessageBody(path));
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String conversationId() {
        return direct == Direct.SEND || chatType != ChatType.Chat ? to : from;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long localTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        String value = getStringAttribute(key, null);
        if (value == null) {
            throw new HyphenateException(500, "attribute " + key + " not found");
        }
        return value;
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public synchronized Map<String, Object> ext() {
        return new LinkedHashMap<>(attributes);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + ", id:" + msgId + "}";
    }
}
