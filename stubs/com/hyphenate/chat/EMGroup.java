// Stand-in for the Hyphenate IM SDK's EMGroup: a chat group the user is in.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupId;
    }
}
