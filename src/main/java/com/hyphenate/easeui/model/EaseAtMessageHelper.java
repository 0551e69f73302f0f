/*
 * Tracks @-mentions in both directions through one shared instance whose methods all lock it.
 * Picks made while typing collect through addAtUser until takeAtList turns them into the
 * comma-joined em_at_list attribute of an outgoing message. parseMessages scans incoming group
 * messages, and a group stays flagged until removeAtMeGroup.
 */
package com.hyphenate.easeui.model;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the users picked with "@" for the message being typed, and the groups that hold an unread
 * message mentioning the current user.
 */
public class EaseAtMessageHelper {
    public static final String AT_LIST = "em_at_list";
    private static EaseAtMessageHelper instance;
    private final List<String> toAtUserList = new ArrayList<>();
    private final Set<String> atMeGroupList = new HashSet<>();

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    public synchronized void addAtUser(String username) {
        // Keeps insertion order and skips repeats.
        if (!toAtUserList.contains(username)) {
            toAtUserList.add(username);
        }
    }

    /** The picked users still named in the text, comma-joined, and forgets the picks. */
    public synchronized String takeAtList(String content) {
        List<String> list = new ArrayList<>();
        for (String username : toAtUserList) {
            // Picks tom and ann with the text "@tom hi" give "tom". The picks are cleared even
            // when none match.
            if (content.contains("@" + username)) {
                list.add(username);
            }
        }
        toAtUserList.clear();
        return TextUtils.join(",", list);
    }

    public synchronized void parseMessages(List<EMMessage> messages) {
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : messages) {
            String atList = message.getStringAttribute(AT_LIST, "");
            if (message.getChatType() == EMMessage.ChatType.GroupChat && me != null
                    && ("," + atList + ",").contains("," + me + ",")) {
                atMeGroupList.add(message.conversationId());
            }
        }
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return atMeGroupList.contains(groupId);
    }

    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
